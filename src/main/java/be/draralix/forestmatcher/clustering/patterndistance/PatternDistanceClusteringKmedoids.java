/*
 * Runs clust4j k-medoids with the k given at construction over the rows of the edit-distance
 * matrix from createData. It then turns the labels into exactly k sets of 1-based pattern
 * positions with getClusters.
 */
package be.draralix.forestmatcher.clustering.patterndistance;

import be.draralix.forestmatcher.metamodel.MetaModelData;
import be.draralix.forestmatcher.metamodel.MetaModelNode;

import com.clust4j.algo.KMedoids;
import com.clust4j.algo.KMedoidsParameters;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;

public class PatternDistanceClusteringKmedoids extends PatternDistanceClustering{
	
	private int k;
	
	public PatternDistanceClusteringKmedoids(int k) {
		this.k = k;
	}

	@Override
	public Collection<Set<Integer>> clusterResults(List<MetaModelNode<MetaModelData>> patterns) {
		Array2DRowRealMatrix data = createData(patterns);
		
		KMedoids km = new KMedoidsParameters(k).fitNewModel(data);
				
		int[] labels = km.getLabels();
		
		return getClusters(labels,k);
	}
	
}
