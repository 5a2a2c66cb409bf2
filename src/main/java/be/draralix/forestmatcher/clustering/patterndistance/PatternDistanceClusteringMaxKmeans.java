/*
 * Looks for the largest k at which k-means leaves no cluster empty. It reruns
 * PatternDistanceClusteringKmeans with k = 1, 2, and so on, printing progress, until a run yields
 * an empty cluster or k reaches the number of patterns. Example: with five patterns, if k = 3 is
 * the first run with an empty set, the k = 2 result is returned.
 */
package be.draralix.forestmatcher.clustering.patterndistance;

import be.draralix.forestmatcher.metamodel.MetaModelData;
import be.draralix.forestmatcher.metamodel.MetaModelNode;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public class PatternDistanceClusteringMaxKmeans extends PatternDistanceClustering {

	int kIncrement = 1;
	
	public Collection<Set<Integer>> clusterResults(List<MetaModelNode<MetaModelData>> patterns) {
		
		// calculate initial k-means
		int k = 1;
		PatternDistanceClusteringKmeans km = new PatternDistanceClusteringKmeans(k);
		Collection<Set<Integer>> clusters = km.clusterResults(patterns);
		Collection<Set<Integer>> newClusters = clusters;
		
		while (!hasEmptyClusters(newClusters) && k < patterns.size()){
			clusters = newClusters;
			k++;
			System.out.println(k);
			km = new PatternDistanceClusteringKmeans(k);
			newClusters = km.clusterResults(patterns);
			System.out.println("number of cluster "+ newClusters.size());
		}	
			
		// If even k = 1 gave an empty cluster, both variables hold that same result and it is
		// returned.
		return hasEmptyClusters(newClusters) ? clusters : newClusters;
	}
	
	/**
	 * Returns true at the first empty set; an empty collection counts as having none.
	 */
	private boolean hasEmptyClusters(Collection<Set<Integer>> clusters) {
		for(Set<Integer> cluster: clusters) {
			if(cluster.isEmpty()) {
				return true;
			}
		}
		return false;
	}

}
