package be.draralix.forestmatcher.matching.transformers;

import be.draralix.forestmatcher.matching.PositionMap;
import be.draralix.forestmatcher.matching.PositionProperties;
import be.draralix.forestmatcher.tree.Node;

/**
 * Moves one match alternative: puts what becomes of it into result, or nothing when it ends there.
 */
public interface PositionTransformer<T> {
	void transform(Node<T> position, PositionProperties<T> props, PositionMap<T> result);

	/**
	 * Frozen alternatives are passed on untouched unless the transformer handles them itself.
	 */
	default boolean movesFrozen() {
		// Override with true only when transform handles frozen alternatives itself, as thawing
		// does.
		return false;
	}
}
