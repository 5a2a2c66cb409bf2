/*
 * Clusters pattern trees by tree edit distance. createData converts each pattern with
 * metamodelToAptedTree and fills an n-by-n matrix of unit-cost APTED edit distances, which
 * subclasses feed to a clustering algorithm in clusterResults. getClusters then turns the per-row
 * labels that algorithm returns into sets of 1-based pattern positions.
 */
package be.draralix.forestmatcher.clustering.patterndistance;

import be.draralix.forestmatcher.metamodel.MetaModelData;
import be.draralix.forestmatcher.metamodel.MetaModelNode;
import be.draralix.forestmatcher.tree.Property;

import eu.mihosoft.ext.apted.costmodel.StringUnitCostModel;
import eu.mihosoft.ext.apted.distance.APTED;
import eu.mihosoft.ext.apted.node.Node;
import eu.mihosoft.ext.apted.node.StringNodeData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;

public abstract class PatternDistanceClustering {

	public abstract Collection<Set<Integer>> clusterResults(List<MetaModelNode<MetaModelData>> patterns);

	/**
	 * Entry (i, j) is the edit distance from pattern i to pattern j; the diagonal is zero, since a
	 * tree needs no edits to match itself.
	 */
	public Array2DRowRealMatrix createData(List<MetaModelNode<MetaModelData>> patterns) {
		APTED<StringUnitCostModel, StringNodeData> apted = new APTED<StringUnitCostModel, StringNodeData>(
				new StringUnitCostModel());

		Array2DRowRealMatrix data = new Array2DRowRealMatrix(patterns.size(), patterns.size());
		for (int i = 0; i < patterns.size(); i++)
			for (int j = 0; j < patterns.size(); j++) {
				Node<StringNodeData> p1 = metamodelToAptedTree(patterns.get(i));
				Node<StringNodeData> p2 = metamodelToAptedTree(patterns.get(j));
				data.setEntry(i, j, apted.computeEditDistance(p1, p2));
			}
		return data;
	}

	public static void printData(Array2DRowRealMatrix data) {
		for (int i = 0; i < data.getRowDimension(); i++) {
			for (int j = 0; j < data.getColumnDimension(); j++) {
				System.out.print(data.getEntry(i, j) + " ");
			}
			System.out.println();
		}
	}

	/**
	 * Labels must lie in 0..k-1 or get throws; a cluster that receives no rows stays an empty set.
	 * Example: labels {0, 1, 0} with k = 2 give [{1, 3}, {2}].
	 */
	public static List<Set<Integer>> getClusters(int[] labels, int k) {
		List<Set<Integer>> clusters = new ArrayList<Set<Integer>>();

		for (int i = 0; i < k; i++) {
			clusters.add(new HashSet<Integer>());
		}

		for (int i = 0; i < labels.length; i++) {
			int clusterId = labels[i];
			clusters.get(clusterId).add(i + 1);
		}

		return clusters;
	}

	/**
	 * Each property becomes its own node, labelled with the property name, between the parent and
	 * the converted child, so type A with property p leading to B becomes A(p(B)). Children follow
	 * the iteration order of getChildren().
	 */
	public Node<StringNodeData> metamodelToAptedTree(be.draralix.forestmatcher.tree.Node<MetaModelData> mmNode) {
		Node<StringNodeData> aptedNode = new Node<StringNodeData>(new StringNodeData(mmNode.getType().toString()));
		Map<Property, be.draralix.forestmatcher.tree.Node<MetaModelData>> children = mmNode.getChildren();
		for (Property prop : children.keySet()) {
			Node<StringNodeData> propNode = new Node<StringNodeData>(new StringNodeData(prop.toString()));
			aptedNode.addChild(propNode);
			be.draralix.forestmatcher.tree.Node<MetaModelData> child = mmNode.getChild(prop);
			propNode.addChild(metamodelToAptedTree(child));
		}
		return aptedNode;
	}
}
