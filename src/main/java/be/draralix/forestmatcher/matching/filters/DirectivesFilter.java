package be.draralix.forestmatcher.matching.filters;

import be.draralix.forestmatcher.directives.Directive;
import be.draralix.forestmatcher.tree.Node;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Applies the constraining directives of a template node. A directive without meta-variable
 * parameters must accept the node; for each parameter, a binding that holds the name keeps it only
 * if the directive accepts the bound value, and a binding without it is extended once per value
 * that the directive generates.
 */
public class DirectivesFilter<T> implements PositionFilter<T> {
	private Node<T> template;

	public DirectivesFilter(Node<T> template) {
		this.template = template;
	}

	@Override
	public boolean accept(Node<T> node, Set<Map<String, Node<T>>> bindings) {
		// Directives run in order, each on the bindings the one before left, so a later directive
		// checks the values an earlier one generated.
		for (Directive<T> directive : template.getConstraintDirectives()) {
			List<String> parameters = directive.getMetavariableParameters();
			// A directive without parameters rejects the whole alternative at once.
			if (parameters.isEmpty() && !directive.checkConstraintValue(template, node, null)) {
				return false;
			}
			for (String name : parameters) {
				Set<Map<String, Node<T>>> kept = new HashSet<>();
				for (Map<String, Node<T>> binding : bindings) {
					if (binding.containsKey(name)) {
						if (directive.checkConstraintValue(template, node, binding.get(name))) {
							kept.add(binding);
						}
					} else {
						Set<Node<T>> values = directive.generateConstraintValues(template, node);
						// Null from generateConstraintValues drops the binding, as an empty set
						// would.
						if (values != null) {
							for (Node<T> value : values) {
								Map<String, Node<T>> extended = new HashMap<>(binding);
								extended.put(name, value);
								kept.add(extended);
							}
						}
					}
				}
				// The caller's set is replaced in place, since that set carries the narrowed
				// bindings back.
				bindings.clear();
				bindings.addAll(kept);
			}
		}
		return !bindings.isEmpty();
	}
}
