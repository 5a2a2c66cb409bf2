package be.draralix.forestmatcher.matching;

import be.draralix.forestmatcher.tree.Node;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * What one template's search found: the roots with a full match and their bindings, the roots
 * matched only partially, and, with tracking on, the positions visited under each root.
 */
public class MatchResults<T> {
	private Map<Node<T>, Set<Map<String, Node<T>>>> matches = new LinkedHashMap<>();
	private Map<Node<T>, PartialPositionProperties> partialResults = new LinkedHashMap<>();
	private Map<Node<T>, Set<Node<T>>> visitedNodes;

	public MatchResults(Node<T> template, MatchMap<T> m, boolean trackVisitedNodes) {
		for (Node<T> root : m.getRoots()) {
			m.getPositions(root).forEach((position, props) -> {
				// Every alternative without a mismatch adds its bindings, so one root's full
				// matches hold the union of its alternatives' bindings.
				if (props.mismatchCount() == 0) {
					matches.computeIfAbsent(root, r -> new HashSet<>()).addAll(props.getBindingsSet());
				} else if (!partialResults.containsKey(root)
						|| props.mismatchCount() < partialResults.get(root).mismatchCount()) {
					// On a tie the first alternative met is kept. The cast relies on a nonzero
					// mismatch count coming only from PartialPositionProperties.
					partialResults.put(root, (PartialPositionProperties) props);
				}
			});
		}
		// A root with any full match is no partial result, whatever order its alternatives came
		// in.
		partialResults.keySet().removeAll(matches.keySet());
		// The map of m itself, not a copy.
		visitedNodes = trackVisitedNodes ? m.getVisitedNodes() : null;
	}

	public boolean contains(Node<T> root) {
		return matches.containsKey(root);
	}

	/**
	 * The number of distinct (root, binding) pairs of full matches.
	 */
	public int size() {
		int size = 0;
		for (Set<Map<String, Node<T>>> bindings : matches.values()) {
			size += bindings.size();
		}
		return size;
	}

	public Set<Node<T>> getMatchRoots() {
		return matches.keySet();
	}

	/**
	 * The positions visited under root, or null when tracking was off.
	 */
	public Set<Node<T>> getVisitedNodes(Node<T> root) {
		return visitedNodes == null ? null : visitedNodes.get(root);
	}

	/**
	 * Each root without a full match but with one of at most Config.MAX_ERRORS_IGNORED mismatches,
	 * with its alternative of fewest mismatches.
	 */
	public Map<Node<T>, PartialPositionProperties> getPartialResults() {
		return partialResults;
	}
}
