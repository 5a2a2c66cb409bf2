package be.draralix.forestmatcher.matching.transformers;

import be.draralix.forestmatcher.matching.PositionMap;
import be.draralix.forestmatcher.matching.PositionProperties;
import be.draralix.forestmatcher.tree.Node;
import be.draralix.forestmatcher.tree.Property;

/**
 * Moves each alternative from the position of the previous list element to the positions of the
 * element under prop, navigating again from the parent position with the alternative's own meta.
 */
public class NextElementPositionTransformer<T> implements PositionTransformer<T> {
	private Node<T> template;
	private Property prop;
	private boolean optional;

	public NextElementPositionTransformer(Node<T> template, Property prop, boolean optional) {
		this.template = template;
		this.prop = prop;
		this.optional = optional;
	}

	@Override
	public void transform(Node<T> position, PositionProperties<T> props, PositionMap<T> result) {
		// Navigates from the previous position, not from position.
		PositionMap<T> next = ChildPositionTransformer.navigate(template, prop, props.getPrevious(), props);
		// Keeps the origin of props rather than props, so the way back from the new element goes
		// where the way back from the previous one would.
		next.forEach((element, elementProps) -> result.put(element, props.moved(elementProps, props.getOrigin())));
		// An optional element that cannot be reached is no mismatch: the copy merged back stands
		// for it. Otherwise the alternative waits at the parent position for the rest of the list.
		if (next.isEmpty() && !optional) {
			// The alternative goes back to the previous position with the properties returned()
			// restores, frozen by the navigation under template.
			result.putMismatch(props.getPrevious(), props.returned(), template, true);
		}
	}
}
