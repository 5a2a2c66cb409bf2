/*
 * Stand-in for the APTED library's tree edit distance, which no registry here serves: only the
 * members that this project calls. It computes the ordered tree edit distance under the given
 * cost model with Zhang and Shasha's algorithm, which gives the same distance.
 */
package eu.mihosoft.ext.apted.distance;

import eu.mihosoft.ext.apted.costmodel.StringUnitCostModel;
import eu.mihosoft.ext.apted.node.Node;
import eu.mihosoft.ext.apted.node.StringNodeData;

import java.util.ArrayList;
import java.util.List;

public class APTED<C extends StringUnitCostModel, D extends StringNodeData> {
	private final C costModel;

	public APTED(C costModel) {
		this.costModel = costModel;
	}

	public float computeEditDistance(Node<D> t1, Node<D> t2) {
		PostOrder a = new PostOrder(t1);
		PostOrder b = new PostOrder(t2);
		float[][] treeDistance = new float[a.size()][b.size()];
		for (int i = 0; i < a.size(); i++) {
			for (int j = 0; j < b.size(); j++) {
				if (a.isKeyRoot(i) && b.isKeyRoot(j)) {
					forestDistance(a, b, i, j, treeDistance);
				}
			}
		}
		return treeDistance[a.size() - 1][b.size() - 1];
	}

	/**
	 * Distances between the forests of the subtrees rooted at key roots i and j, filling in the
	 * tree distances of the subtree pairs whose leftmost leaves are theirs.
	 */
	@SuppressWarnings("unchecked")
	private void forestDistance(PostOrder a, PostOrder b, int i, int j, float[][] treeDistance) {
		int li = a.leftmost.get(i);
		int lj = b.leftmost.get(j);
		float[][] fd = new float[i - li + 2][j - lj + 2];
		for (int x = li; x <= i; x++) {
			fd[x - li + 1][0] = fd[x - li][0] + costModel.del((Node<StringNodeData>) a.nodes.get(x));
		}
		for (int y = lj; y <= j; y++) {
			fd[0][y - lj + 1] = fd[0][y - lj] + costModel.ins((Node<StringNodeData>) b.nodes.get(y));
		}
		for (int x = li; x <= i; x++) {
			for (int y = lj; y <= j; y++) {
				Node<StringNodeData> nx = (Node<StringNodeData>) a.nodes.get(x);
				Node<StringNodeData> ny = (Node<StringNodeData>) b.nodes.get(y);
				float delete = fd[x - li][y - lj + 1] + costModel.del(nx);
				float insert = fd[x - li + 1][y - lj] + costModel.ins(ny);
				if (a.leftmost.get(x) == li && b.leftmost.get(y) == lj) {
					float rename = fd[x - li][y - lj] + costModel.ren(nx, ny);
					fd[x - li + 1][y - lj + 1] = Math.min(Math.min(delete, insert), rename);
					treeDistance[x][y] = fd[x - li + 1][y - lj + 1];
				} else {
					float subtree = fd[a.leftmost.get(x) - li][b.leftmost.get(y) - lj] + treeDistance[x][y];
					fd[x - li + 1][y - lj + 1] = Math.min(Math.min(delete, insert), subtree);
				}
			}
		}
	}

	/**
	 * The nodes of a tree in post-order, each with the index of its leftmost leaf.
	 */
	private static class PostOrder {
		final List<Node<?>> nodes = new ArrayList<>();
		final List<Integer> leftmost = new ArrayList<>();

		PostOrder(Node<?> root) {
			add(root);
		}

		private int add(Node<?> node) {
			int first = -1;
			for (Node<?> child : node.getChildren()) {
				int childLeftmost = add(child);
				if (first == -1) {
					first = childLeftmost;
				}
			}
			nodes.add(node);
			leftmost.add(first == -1 ? nodes.size() - 1 : first);
			return leftmost.get(leftmost.size() - 1);
		}

		int size() {
			return nodes.size();
		}

		/**
		 * A key root is the root, or a node with a left sibling: no later node shares its leftmost
		 * leaf.
		 */
		boolean isKeyRoot(int i) {
			return leftmost.lastIndexOf(leftmost.get(i)) == i;
		}
	}
}
