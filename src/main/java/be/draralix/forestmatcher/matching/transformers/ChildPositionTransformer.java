package be.draralix.forestmatcher.matching.transformers;

import be.draralix.forestmatcher.directives.Child;
import be.draralix.forestmatcher.directives.Directive;
import be.draralix.forestmatcher.directives.Optional;
import be.draralix.forestmatcher.matching.PositionMap;
import be.draralix.forestmatcher.matching.PositionProperties;
import be.draralix.forestmatcher.tree.Node;
import be.draralix.forestmatcher.tree.Property;

import java.util.List;

/**
 * Moves each alternative from its position to the positions of the template child under prop, as
 * the navigation directives for prop find them; with none, to the child under the same property.
 */
public class ChildPositionTransformer<T> implements PositionTransformer<T> {
	private Node<T> template;
	private Property prop;

	public ChildPositionTransformer(Node<T> template, Property prop) {
		this.template = template;
		this.prop = prop;
	}

	@Override
	public void transform(Node<T> position, PositionProperties<T> props, PositionMap<T> result) {
		PositionMap<T> next = navigate(template, prop, position, props);
		// The origin is props itself, so the way back brings each child alternative to exactly
		// this alternative.
		next.forEach((child, childProps) -> result.put(child, props.moved(childProps, props)));
		// An optional child that is missing is no mismatch: the copy merged back stands for it.
		if (next.isEmpty() && !template.getChild(prop).hasDirective(Optional.class)) {
			// With navigation true, the mismatch is laid on the navigation under template. The
			// alternative stays at its own position, frozen.
			result.putMismatch(position, props, template, true);
		}
	}

	static <T> PositionMap<T> navigate(Node<T> template, Property prop, Node<T> from, PositionProperties<T> props) {
		List<Directive<T>> directives = template.getNavigationDirectives(prop);
		// Without navigation directives, plain child navigation is used.
		if (directives.isEmpty()) {
			directives.add(new Child<T>());
		}
		PositionMap<T> next = new PositionMap<>();
		// All directives put into one map, so positions that several of them find are joined
		// there.
		for (Directive<T> directive : directives) {
			directive.determineNextPositions(template, prop, next, from, props);
		}
		return next;
	}
}
