/*
 * Stand-in for the APTED library's ordered tree node, which no registry here serves: only the
 * members that this project and the other stand-ins call.
 */
package eu.mihosoft.ext.apted.node;

import java.util.ArrayList;
import java.util.List;

public class Node<D> {
	private final D nodeData;
	private final List<Node<D>> children = new ArrayList<>();

	public Node(D nodeData) {
		this.nodeData = nodeData;
	}

	public void addChild(Node<D> child) {
		children.add(child);
	}

	public D getNodeData() {
		return nodeData;
	}

	public List<Node<D>> getChildren() {
		return children;
	}
}
