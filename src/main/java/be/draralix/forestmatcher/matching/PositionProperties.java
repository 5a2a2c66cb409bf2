package be.draralix.forestmatcher.matching;

import be.draralix.forestmatcher.tree.Node;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * State of one match alternative at its position: the base node that navigation came from, the
 * alternative bindings of meta-variables (name to base node) and the navigation state that
 * directives keep, keyed by the directive object.
 *
 * An instance is not changed once made; the engine derives new ones. Navigation links each new
 * instance to its origin, the properties the alternative had at the previous position, so the way
 * back restores exactly that alternative even where several stand at one position.
 */
public class PositionProperties<T> {
	/**
	 * Null at a candidate root, where nothing was navigated from.
	 */
	private Node<T> previous;
	private Set<Map<String, Node<T>>> bindings;
	private Map<Object, Object> meta;
	/**
	 * Null at a candidate root. returned() reads it, so an alternative can only go back once it
	 * has an origin.
	 */
	private PositionProperties<T> origin;

	public PositionProperties(Node<T> previous, Set<Map<String, Node<T>>> bindings, Map<Object, Object> meta) {
		this(previous, bindings, meta, null);
	}

	protected PositionProperties(Node<T> previous, Set<Map<String, Node<T>>> bindings, Map<Object, Object> meta,
			PositionProperties<T> origin) {
		this.previous = previous;
		this.bindings = bindings;
		this.meta = meta;
		this.origin = origin;
	}

	public Node<T> getPrevious() {
		return previous;
	}

	public PositionProperties<T> getOrigin() {
		return origin;
	}

	/**
	 * The set itself, not a copy: it may be shared with the properties it was handed on from.
	 */
	public Set<Map<String, Node<T>>> getBindingsSet() {
		return bindings;
	}

	/**
	 * Each binding map is copied too, so a filter can change one without touching other
	 * alternatives' sets.
	 */
	public Set<Map<String, Node<T>>> getBindingsCopy() {
		Set<Map<String, Node<T>>> copy = new HashSet<>();
		for (Map<String, Node<T>> binding : bindings) {
			copy.add(new HashMap<>(binding));
		}
		return copy;
	}

	/**
	 * A fresh copy on every call, so each alternative that a directive yields can hold its own
	 * state.
	 */
	public Map<Object, Object> getMeta() {
		return new HashMap<>(meta);
	}

	/**
	 * Reads the stored map directly, without the copy that getMeta() makes.
	 */
	public Object getMeta(Object directive) {
		return meta.get(directive);
	}

	/**
	 * A plain alternative has no mismatch and is never frozen. PartialPositionProperties overrides
	 * this and the two methods below.
	 */
	public int mismatchCount() {
		return 0;
	}

	public boolean isFrozen() {
		return false;
	}

	public boolean isFrozenBy(Node<T> template, boolean navigation) {
		return false;
	}

	/**
	 * This alternative moved on: previous position, bindings and meta from next (as a directive
	 * made them), linked to origin.
	 */
	public PositionProperties<T> moved(PositionProperties<T> next, PositionProperties<T> origin) {
		// Mismatch count and freeze stay with this, since with() is overridden.
		return with(next.previous, next.bindings, next.meta, origin);
	}

	/**
	 * This alternative back at its previous position: the origin's previous position, meta and link,
	 * with the bindings found since.
	 */
	public PositionProperties<T> returned() {
		// Say an alternative at A moves to child B, with the A properties as origin. Then
		// returned() restores A's previous position, meta and origin, and keeps the bindings found
		// at B.
		return with(origin.previous, bindings, origin.meta, origin.origin);
	}

	/**
	 * This alternative at position, as if it had come from there, so that the next list element is
	 * navigated from position and the way back returns to it.
	 */
	public PositionProperties<T> rerooted(Node<T> position) {
		// With this as the origin, returned() later comes back to position with the current meta.
		return with(position, bindings, meta, this);
	}

	public PositionProperties<T> withBindings(Set<Map<String, Node<T>>> bindings) {
		return with(previous, bindings, meta, origin);
	}

	public PositionProperties<T> copy() {
		// Bindings and meta are copied, but origin is still shared.
		return with(previous, getBindingsCopy(), getMeta(), origin);
	}

	/**
	 * This alternative with one mismatch more, frozen by template: by its filters, or by the
	 * navigation under it.
	 */
	public PositionProperties<T> frozen(Node<T> template, boolean navigation) {
		// Always a PartialPositionProperties, even from a plain alternative, so the count of a
		// plain one starts at 1.
		return new PartialPositionProperties<>(previous, bindings, meta, origin, mismatchCount() + 1, template,
				navigation);
	}

	public PositionProperties<T> thawed() {
		return this;
	}

	/**
	 * The single factory for derived instances. Subclasses override it to carry their own state
	 * along.
	 */
	protected PositionProperties<T> with(Node<T> previous, Set<Map<String, Node<T>>> bindings,
			Map<Object, Object> meta, PositionProperties<T> origin) {
		return new PositionProperties<>(previous, bindings, meta, origin);
	}

	/**
	 * True when both stand for the same alternative but for their bindings, so they can be joined.
	 */
	public boolean sameButBindings(PositionProperties<T> other) {
		// previous and origin are compared by identity, meta by value. Equal mismatch counts are
		// required, so alternatives with different counts are never joined.
		return previous == other.previous && origin == other.origin && mismatchCount() == other.mismatchCount()
				&& meta.equals(other.meta);
	}
}
