/*
 * Callback that Node.accept calls once per node, parent before children.
 */
package be.draralix.forestmatcher.tree;

public interface NodeVisitor<T> {
	public void visit(Node<T> node);
}
