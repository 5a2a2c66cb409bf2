package be.draralix.forestmatcher.matching;

import be.draralix.forestmatcher.tree.Node;

import java.util.Map;
import java.util.Set;

/**
 * Properties of an alternative that partial matching keeps despite mismatches. While frozen, by a
 * template node's filters or by the navigation under it, filters and transformers pass it on
 * untouched until that template node is done.
 */
public class PartialPositionProperties<T> extends PositionProperties<T> {
	/**
	 * At least 1 when made by frozen. Thawing and moving keep it, so it never goes down.
	 */
	private int mismatches;
	/**
	 * Compared by identity. Null once thawed.
	 */
	private Node<T> frozenBy;
	private boolean frozenByNavigation;

	PartialPositionProperties(Node<T> previous, Set<Map<String, Node<T>>> bindings, Map<Object, Object> meta,
			PositionProperties<T> origin, int mismatches, Node<T> frozenBy, boolean frozenByNavigation) {
		super(previous, bindings, meta, origin);
		this.mismatches = mismatches;
		this.frozenBy = frozenBy;
		this.frozenByNavigation = frozenByNavigation;
	}

	@Override
	public int mismatchCount() {
		return mismatches;
	}

	@Override
	public boolean isFrozen() {
		return frozenBy != null;
	}

	@Override
	public boolean isFrozenBy(Node<T> template, boolean navigation) {
		return frozenBy == template && frozenByNavigation == navigation;
	}

	/**
	 * Only the freeze is lifted. Previous position, origin, bindings, meta and mismatch count
	 * stay.
	 */
	@Override
	public PositionProperties<T> thawed() {
		return new PartialPositionProperties<>(getPrevious(), getBindingsSet(), getMeta(), getOrigin(), mismatches,
				null, false);
	}

	/**
	 * Carries the mismatch count and the freeze into every derived instance, so a frozen
	 * alternative stays frozen when moved, returned or rebound.
	 */
	@Override
	protected PositionProperties<T> with(Node<T> previous, Set<Map<String, Node<T>>> bindings,
			Map<Object, Object> meta, PositionProperties<T> origin) {
		return new PartialPositionProperties<>(previous, bindings, meta, origin, mismatches, frozenBy,
				frozenByNavigation);
	}

	@Override
	public boolean sameButBindings(PositionProperties<T> other) {
		// Alternatives frozen by different template nodes or modes are not joined, so each one is
		// thawed by its own node.
		return super.sameButBindings(other) && other.isFrozenBy(frozenBy, frozenByNavigation);
	}
}
