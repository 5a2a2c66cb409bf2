package be.draralix.forestmatcher.matching;

import be.draralix.forestmatcher.Config;
import be.draralix.forestmatcher.tree.Node;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

/**
 * The alternatives of one match root, by the base node they stand at. One position keeps every
 * alternative put there; alternatives that are the same but for their bindings are joined.
 */
public class PositionMap<T> {
	/**
	 * A list per position, since one base node can hold alternatives that differ in previous
	 * position, origin, meta or mismatch count.
	 */
	private Map<Node<T>, List<PositionProperties<T>>> positions = new LinkedHashMap<>();

	public void put(Node<T> position, PositionProperties<T> props) {
		List<PositionProperties<T>> alternatives = positions.computeIfAbsent(position, p -> new ArrayList<>());
		for (int i = 0; i < alternatives.size(); i++) {
			PositionProperties<T> alternative = alternatives.get(i);
			// The first match takes the union of both binding sets. The union goes into a new set,
			// so neither input set is changed.
			if (alternative.sameButBindings(props)) {
				Set<Map<String, Node<T>>> joined = new HashSet<>(alternative.getBindingsSet());
				joined.addAll(props.getBindingsSet());
				alternatives.set(i, alternative.withBindings(joined));
				return;
			}
		}
		alternatives.add(props);
	}

	/**
	 * In partial matching, puts the alternative frozen by template with one mismatch more;
	 * otherwise, or past Config.MAX_ERRORS_IGNORED mismatches, the alternative is dropped.
	 */
	public void putMismatch(Node<T> position, PositionProperties<T> props, Node<T> template, boolean navigation) {
		// With MAX_ERRORS_IGNORED at 2, an alternative with 1 mismatch is kept with 2, and one
		// with 2 is dropped.
		if (Config.PARTIAL_MATCHING && props.mismatchCount() < Config.MAX_ERRORS_IGNORED) {
			put(position, props.frozen(template, navigation));
		}
	}

	public boolean isEmpty() {
		return positions.isEmpty();
	}

	public Set<Node<T>> getPositions() {
		return positions.keySet();
	}

	/**
	 * The alternatives at one position come in the order they were put.
	 */
	public void forEach(BiConsumer<Node<T>, PositionProperties<T>> action) {
		for (Map.Entry<Node<T>, List<PositionProperties<T>>> entry : positions.entrySet()) {
			for (PositionProperties<T> props : entry.getValue()) {
				action.accept(entry.getKey(), props);
			}
		}
	}
}
