/*
 * Runs clust4j k-means with the k given at construction and turns the labels into k sets with
 * getClusters. The rows come from the matrix that a Database opened on "pattern-file" produces,
 * not from the patterns list, so that matrix's row order decides which positions the sets hold.
 */
package be.draralix.forestmatcher.clustering.patterndistance;

import be.draralix.forestmatcher.clustering.labeldistance.Database;
import be.draralix.forestmatcher.metamodel.MetaModelData;
import be.draralix.forestmatcher.metamodel.MetaModelNode;

import com.clust4j.algo.KMeans;
import com.clust4j.algo.KMeansParameters;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;

public class PatternDistanceClusteringKmeans extends PatternDistanceClustering {

	/**
	 * Number of clusters requested; getClusters also uses it as the length of the returned list,
	 * so empty clusters show up as empty sets.
	 */
	private int k;

	public PatternDistanceClusteringKmeans(int k) {
		this.k = k;
	}

	@Override
	public Collection<Set<Integer>> clusterResults(List<MetaModelNode<MetaModelData>> patterns) {
		Database database = new Database("pattern-file");
		Array2DRowRealMatrix data = database.createMatrix();

		KMeans km = new KMeansParameters(k).fitNewModel(data);

		int[] labels = km.getLabels();

		return getClusters(labels, k);
	}

}
