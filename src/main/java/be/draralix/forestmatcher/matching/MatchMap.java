package be.draralix.forestmatcher.matching;

import be.draralix.forestmatcher.matching.filters.PositionFilter;
import be.draralix.forestmatcher.matching.transformers.PositionTransformer;
import be.draralix.forestmatcher.tree.Node;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The match alternatives of every candidate root: each root with the positions its alternatives
 * stand at in the base. A root without alternatives is gone.
 */
public class MatchMap<T> {
	/**
	 * A linked map keeps roots in the order the candidates were iterated, so results list them in
	 * that order.
	 */
	private Map<Node<T>, PositionMap<T>> roots = new LinkedHashMap<>();
	/**
	 * Kept apart from roots, so a root that transformPositions drops keeps the positions recorded
	 * for it.
	 */
	private Map<Node<T>, Set<Node<T>>> visited = new HashMap<>();

	/**
	 * Used only by deepCopy, which fills roots itself. The copy starts with nothing visited.
	 */
	private MatchMap() {
	}

	/**
	 * Each candidate root starts at itself, with no previous position, one empty binding and empty
	 * meta.
	 */
	public MatchMap(Set<Node<T>> candidates) {
		for (Node<T> root : candidates) {
			Set<Map<String, Node<T>>> bindings = new HashSet<>();
			// One empty binding rather than an empty set, since an alternative whose binding set
			// is empty is dropped.
			bindings.add(new HashMap<>());
			PositionMap<T> positions = new PositionMap<>();
			positions.put(root, new PositionProperties<>(null, bindings, new HashMap<>()));
			roots.put(root, positions);
		}
	}

	public boolean isEmpty() {
		return roots.isEmpty();
	}

	public Set<Node<T>> getRoots() {
		return roots.keySet();
	}

	public PositionMap<T> getPositions(Node<T> root) {
		return roots.get(root);
	}

	/**
	 * The positions recorded so far for each root.
	 */
	public Map<Node<T>, Set<Node<T>>> getVisitedNodes() {
		return visited;
	}

	public void recordCurrentPositions() {
		for (Map.Entry<Node<T>, PositionMap<T>> entry : roots.entrySet()) {
			// Only roots still present gain positions, added to those recorded before.
			visited.computeIfAbsent(entry.getKey(), root -> new HashSet<>()).addAll(entry.getValue().getPositions());
		}
	}

	/**
	 * Keeps the alternatives that f accepts at their position, with the bindings f leaves them. One
	 * that f rejects is a mismatch of template.
	 */
	public void filter(Node<T> template, PositionFilter<T> f) {
		transformPositions((position, props, result) -> {
			// The filter gets a copy because it narrows or extends the set in place, and the
			// original may be shared with other properties.
			Set<Map<String, Node<T>>> bindings = props.getBindingsCopy();
			// An accepted alternative left with no binding is treated as rejected.
			if (f.accept(position, bindings) && !bindings.isEmpty()) {
				result.put(position, props.withBindings(bindings));
			} else {
				// With navigation false, the mismatch is laid on template's filters.
				// ThawFrozenNodesTransformer with navigation false releases it.
				result.putMismatch(position, props, template, false);
			}
		});
	}

	public void transformPositions(PositionTransformer<T> t) {
		Iterator<Map.Entry<Node<T>, PositionMap<T>>> it = roots.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Node<T>, PositionMap<T>> entry = it.next();
			// A new map is built for each root, since a transformer may put alternatives at other
			// positions and join them there.
			PositionMap<T> result = new PositionMap<>();
			entry.getValue().forEach((position, props) -> {
				if (props.isFrozen() && !t.movesFrozen()) {
					result.put(position, props);
				} else {
					t.transform(position, props, result);
				}
			});
			// A root none of whose alternatives survives is removed, so getRoots shrinks as
			// matching goes on.
			if (result.isEmpty()) {
				it.remove();
			} else {
				entry.setValue(result);
			}
		}
	}

	/**
	 * An independent copy of the alternatives; with withoutFrozen, frozen ones are left out.
	 */
	public MatchMap<T> deepCopy(boolean withoutFrozen) {
		MatchMap<T> copy = new MatchMap<>();
		for (Map.Entry<Node<T>, PositionMap<T>> entry : roots.entrySet()) {
			PositionMap<T> positions = new PositionMap<>();
			entry.getValue().forEach((position, props) -> {
				if (!withoutFrozen || !props.isFrozen()) {
					positions.put(position, props.copy());
				}
			});
			// A root whose alternatives are all frozen is left out of the copy.
			if (!positions.isEmpty()) {
				copy.roots.put(entry.getKey(), positions);
			}
		}
		return copy;
	}

	/**
	 * Adds the alternatives of other. With reroot, each is re-rooted at its own position, so the
	 * next list element is navigated from there and the way back returns there.
	 */
	public void merge(MatchMap<T> other, boolean reroot) {
		for (Map.Entry<Node<T>, PositionMap<T>> entry : other.roots.entrySet()) {
			// A root new to this map is added. At a shared position, put joins alternatives that
			// are equal but for their bindings.
			PositionMap<T> positions = roots.computeIfAbsent(entry.getKey(), root -> new PositionMap<>());
			entry.getValue().forEach(
					(position, props) -> positions.put(position, reroot ? props.rerooted(position) : props));
		}
	}
}
