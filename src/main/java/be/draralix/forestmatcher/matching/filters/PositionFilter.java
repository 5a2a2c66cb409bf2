package be.draralix.forestmatcher.matching.filters;

import be.draralix.forestmatcher.tree.Node;

import java.util.Map;
import java.util.Set;

/**
 * Test of one match alternative at base node `node`. The bindings are the alternative's own copy:
 * the filter may narrow or extend them, and an alternative left without bindings is dropped.
 */
public interface PositionFilter<T> {
	/**
	 * Return false to reject. The caller also rejects when the bindings end up empty.
	 */
	boolean accept(Node<T> node, Set<Map<String, Node<T>>> bindings);
}
