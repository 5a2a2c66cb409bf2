package be.draralix.forestmatcher.clustering.matchesdistance;

import be.draralix.forestmatcher.clustering.MinimalMatch;

import com.clust4j.algo.KMeansParameters;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;

public class KMeansClustering extends MatchClustering {
	
	private int k;
	
	public KMeansClustering(int k) {
		this.k = k;
	}
	
	/**
	 * K-means over the patterns, each a 0/1 vector over all distinct matches; gives k clusters of
	 * pattern ids, some of which may be empty.
	 */
	public Collection<Set<Integer>> clusterResults(Map<Integer, Set<MinimalMatch>> results) {
		// Every distinct match across all patterns becomes one column, numbered in the order first
		// met.
		Map<MinimalMatch, Integer> columns = new HashMap<MinimalMatch, Integer>();
		for (Set<MinimalMatch> matches : results.values()) {
			for (MinimalMatch match : matches) {
				columns.putIfAbsent(match, columns.size());
			}
		}
		List<Integer> patternIds = new ArrayList<Integer>(results.keySet());
		
		// at least one column, so patterns without any match still give a matrix
		Array2DRowRealMatrix data = new Array2DRowRealMatrix(patternIds.size(), Math.max(1, columns.size()));
		for (int row = 0; row < patternIds.size(); row++) {
			// Rows follow the key order of results, so row r stands for patternIds.get(r).
			for (MinimalMatch match : results.get(patternIds.get(row))) {
				data.setEntry(row, columns.get(match), 1);
			}
		}
		
		// labels[r] is the cluster index of patternIds.get(r). It must lie in 0..k-1 to index
		// clusters below.
		int[] labels = new KMeansParameters(k).fitNewModel(data).getLabels();
		
		// All k sets are made up front, so a cluster that gets no pattern is still returned as an
		// empty set. MaxKMeansClustering relies on this to stop.
		List<Set<Integer>> clusters = new ArrayList<Set<Integer>>();
		for (int i = 0; i < k; i++) {
			clusters.add(new HashSet<Integer>());
		}
		for (int row = 0; row < labels.length; row++) {
			clusters.get(labels[row]).add(patternIds.get(row));
		}
		return clusters;
	}
}
