package be.draralix.forestmatcher.directives;

/**
 * A Directive is a kind of constraint on the nodes of the tree pattern. 
 *
 * The `child*` directive navigates vertically through the target tree
 * one child at a time. The navigation itself is not implemented here.
 *
 * @arg <T> The value type of the nodes.
 */
public class ChildStar<T> extends Directive<T> {
    /**
     * Declares only flags; it inherits the no-op determineNextPositions, so it adds no positions
     * by itself.
     */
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
}
