/*
 * Clusters patterns with clust4j hierarchical agglomerative clustering at default parameters over
 * the rows of the edit-distance matrix from createData. The cluster count is read from the fitted
 * model with getK and passed with the labels to getClusters.
 */
package be.draralix.forestmatcher.clustering.patterndistance;

import be.draralix.forestmatcher.metamodel.MetaModelData;
import be.draralix.forestmatcher.metamodel.MetaModelNode;

import com.clust4j.algo.HierarchicalAgglomerative;
import com.clust4j.algo.HierarchicalAgglomerativeParameters;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;

public class PatternDistanceClusteringHierarchical extends PatternDistanceClustering {

	@Override
	public Collection<Set<Integer>> clusterResults(List<MetaModelNode<MetaModelData>> patterns) {
		Array2DRowRealMatrix data = createData(patterns);

		HierarchicalAgglomerative a = new HierarchicalAgglomerativeParameters().fitNewModel(data);

		int[] labels = a.getLabels();
		int k = a.getK();

		return getClusters(labels, k);
	}

}
