/*
 * Stand-in for the APTED library's unit cost model on string labels, which no registry here
 * serves: deleting or inserting a node costs 1, renaming costs 0 between equal labels, else 1.
 */
package eu.mihosoft.ext.apted.costmodel;

import eu.mihosoft.ext.apted.node.Node;
import eu.mihosoft.ext.apted.node.StringNodeData;

public class StringUnitCostModel {

	public float del(Node<StringNodeData> n) {
		return 1.0f;
	}

	public float ins(Node<StringNodeData> n) {
		return 1.0f;
	}

	public float ren(Node<StringNodeData> n1, Node<StringNodeData> n2) {
		return n1.getNodeData().getLabel().equals(n2.getNodeData().getLabel()) ? 0.0f : 1.0f;
	}
}
