package be.draralix.forestmatcher.clustering.matchesdistance;

import be.draralix.forestmatcher.clustering.MinimalMatch;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class MaxKMeansClustering extends MatchClustering {
	
	/**
	 * Raises k from 1 until some cluster comes out empty or k reaches the pattern count, as
	 * PatternDistanceClusteringMaxKmeans does for patterns, and returns the last result with no
	 * empty cluster.
	 */
	public Collection<Set<Integer>> clusterResults(Map<Integer, Set<MinimalMatch>> results) {
		int k = 1;
		Collection<Set<Integer>> clusters = new KMeansClustering(k).clusterResults(results);
		Collection<Set<Integer>> newClusters = clusters;
		
		// Stops at k equal to the pattern count, since more clusters than patterns cannot all be
		// filled. With a single pattern the loop never runs.
		while (!newClusters.stream().anyMatch(Set::isEmpty) && k < results.size()) {
			clusters = newClusters;
			k++;
			newClusters = new KMeansClustering(k).clusterResults(results);
		}
		// The last run is returned only when it has no empty cluster, that is, when the loop
		// stopped on the pattern count.
		return newClusters.stream().anyMatch(Set::isEmpty) ? clusters : newClusters;
	}
}
