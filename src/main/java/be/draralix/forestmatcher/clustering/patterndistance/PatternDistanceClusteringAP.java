/*
 * Clusters patterns with clust4j affinity propagation at default parameters. Each row of the
 * edit-distance matrix from createData is one pattern's data, the algorithm picks the number of
 * clusters itself, and that count goes with the labels to getClusters.
 */
package be.draralix.forestmatcher.clustering.patterndistance;

import be.draralix.forestmatcher.metamodel.MetaModelData;
import be.draralix.forestmatcher.metamodel.MetaModelNode;

import com.clust4j.algo.AffinityPropagation;
import com.clust4j.algo.AffinityPropagationParameters;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;

public class PatternDistanceClusteringAP extends PatternDistanceClustering {

	@Override
	public Collection<Set<Integer>> clusterResults(List<MetaModelNode<MetaModelData>> patterns) {
		Array2DRowRealMatrix data = createData(patterns);
		AffinityPropagation ap = new AffinityPropagationParameters().fitNewModel(data);
		int[] labels = ap.getLabels();
		int k = ap.getNumberOfIdentifiedClusters();

		return getClusters(labels, k);

	}

}
