package be.draralix.forestmatcher.directives;

import be.draralix.forestmatcher.matching.PositionMap;
import be.draralix.forestmatcher.matching.PositionProperties;

/**
 * A Directive is a kind of constraint on the nodes of the tree pattern. 
 *
 * The `child*` directive navigates vertically through the target tree:
 * the template child may match the child under its property or any node below it.
 *
 * @arg <T> The value type of the nodes.
 */
public class ChildStar<T> extends Directive<T> {
    public ChildStar() {}

    /**
     * Returns "child*".
     */
    public static String getName() {
        // The name must stay distinct from "child", which is a separate directive.
        return "child*";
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
     * Adds the child under prop and every node below it, each reached from position as `child`
     * reaches its child.
     */
    @Override
    public void determineNextPositions(be.draralix.forestmatcher.tree.Node<T> template_node,
                                       be.draralix.forestmatcher.tree.Property prop,
                                       PositionMap<T> new_pmap,
                                       be.draralix.forestmatcher.tree.Node<T> position,
                                       PositionProperties props) {
        be.draralix.forestmatcher.tree.Node<T> child = position.getChild(prop);
        if (child != null) {
            child.accept(node -> new_pmap.put(node,
                new PositionProperties<T>(position, props.getBindingsSet(), props.getMeta())));
        }
    }
}
