package be.draralix.forestmatcher.directives;

import be.draralix.forestmatcher.matching.PositionMap;
import be.draralix.forestmatcher.matching.PositionProperties;

/**
 * Child forester tree pattern matching directive.
 * A mapping can proceed to the `child` node.
 * @arg <T> The value type of the nodes.
 */
public class Child<T> extends ListDirective<T> {
    public static String getName() {
        return "child";
    }

    @Override
    public boolean isOverridingDirective() {
        return false;
    }

    @Override
    public boolean isNavigationDirective() {
        return true;
    }

    @Override
    public boolean isConstrainingDirective() {
        return false;
    }

    /**
     * Adds the `child` as possible continuation to the matching process.
     */
    @Override
    public void determineNextPositions(be.draralix.forestmatcher.tree.Node<T> template_node,
                                       be.draralix.forestmatcher.tree.Property prop,
                                       PositionMap<T> new_pmap,
                                       be.draralix.forestmatcher.tree.Node<T> position,
                                       PositionProperties props) {
        // A null child means the target has nothing under this property, so no continuation is
        // added and this mapping path ends here.
        be.draralix.forestmatcher.tree.Node<T> new_position =
            position.getChild(prop);
        if (new_position != null) {
            // The new properties share the incoming bindings set rather than copying it, unlike
            // the list directives, which call getBindingsCopy.
            PositionProperties<T> new_props = new PositionProperties<T>(position, props.getBindingsSet(), props.getMeta());
            new_pmap.put(new_position, new_props);
        }
     
    }
}
