package be.draralix.forestmatcher.matching.transformers;

import be.draralix.forestmatcher.matching.PositionMap;
import be.draralix.forestmatcher.matching.PositionProperties;
import be.draralix.forestmatcher.tree.Node;

/**
 * Thaws the alternatives that template froze: by its filters (navigation false), or by the
 * navigation under it (navigation true). Their mismatches stay counted.
 */
public class ThawFrozenNodesTransformer<T> implements PositionTransformer<T> {
	private Node<T> template;
	private boolean navigation;

	public ThawFrozenNodesTransformer(Node<T> template, boolean navigation) {
		this.template = template;
		this.navigation = navigation;
	}

	@Override
	public void transform(Node<T> position, PositionProperties<T> props, PositionMap<T> result) {
		// Alternatives frozen by another template node or mode stay frozen. Unfrozen ones pass
		// unchanged.
		result.put(position, props.isFrozenBy(template, navigation) ? props.thawed() : props);
	}

	@Override
	public boolean movesFrozen() {
		// Frozen alternatives are exactly the ones this transformer must reach.
		return true;
	}
}
