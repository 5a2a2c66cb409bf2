/*
 * Clusters patterns as maximal cliques of a similarity graph. createGraph adds one node per
 * pattern, numbered from 0 in list order, and joins every pair whose edit distance from createData
 * is at most commonPercentage. MaxCliques then supplies the cliques that are returned.
 */
package be.draralix.forestmatcher.clustering.patterndistance;

import be.draralix.forestmatcher.clustering.maxcliques.MaxCliques;
import be.draralix.forestmatcher.clustering.maxcliques.UndirectedGraph;
import be.draralix.forestmatcher.metamodel.MetaModelData;
import be.draralix.forestmatcher.metamodel.MetaModelNode;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;

public class PatternDistanceClusteringMaxClique extends PatternDistanceClustering{

	/**
	 * Used as an absolute edit-distance limit rather than a percentage: with 3, patterns whose
	 * trees differ by at most three unit-cost edits are joined.
	 */
	private int commonPercentage;
	
	public PatternDistanceClusteringMaxClique(int commonPercentage) {
		this.commonPercentage = commonPercentage;
	}
	
	@Override
	public Collection<Set<Integer>> clusterResults(List<MetaModelNode<MetaModelData>> patterns) {

		UndirectedGraph<Integer> relations = createGraph(patterns);

		MaxCliques<Integer> mc = new MaxCliques<Integer>(relations);

		return mc.getAllMaximalCliques();
	}
	
	private UndirectedGraph<Integer> createGraph(List<MetaModelNode<MetaModelData>> patterns) {
		UndirectedGraph<Integer> relations = new UndirectedGraph<Integer>();

		// create nodes
		for (int patternId = 0; patternId < patterns.size(); patternId++) {
			relations.addNode(patternId);
		}
		
		Array2DRowRealMatrix data = createData(patterns);
		
		for (int i = 0; i < data.getRowDimension(); i++) {
			for (int j = 0; j < data.getColumnDimension(); j++) {
				// connect patterns whose edit distance does not exceed commonPercentage
				if(data.getEntry(i, j) <= commonPercentage) {
					relations.addEdge(i,j);
				}
			}
		}
		
		return relations;
	}

}
