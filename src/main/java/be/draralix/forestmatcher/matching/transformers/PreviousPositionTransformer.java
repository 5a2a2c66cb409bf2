package be.draralix.forestmatcher.matching.transformers;

import be.draralix.forestmatcher.matching.MatchMap;
import be.draralix.forestmatcher.matching.PositionMap;
import be.draralix.forestmatcher.matching.PositionProperties;
import be.draralix.forestmatcher.tree.Node;

/**
 * Moves each alternative back to the position it navigated from, with the properties it had there
 * and the bindings found since. Alternatives that meet there are joined.
 */
public class PreviousPositionTransformer<T> implements PositionTransformer<T> {

	/**
	 * @param before the map as it stood before the navigation. The properties to restore are not
	 *        looked up in it, since one position can hold several alternatives that differ in
	 *        meta: each alternative links to its own origin instead.
	 */
	public PreviousPositionTransformer(MatchMap<T> before) {
	}

	@Override
	public void transform(Node<T> position, PositionProperties<T> props, PositionMap<T> result) {
		// Alternatives meeting at one previous position are joined when equal but for their
		// bindings. returned() needs an origin to read.
		result.put(props.getPrevious(), props.returned());
	}
}
