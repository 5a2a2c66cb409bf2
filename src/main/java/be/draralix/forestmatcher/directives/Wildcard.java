package be.draralix.forestmatcher.directives;

/**
 * Wildcard directive. 
 *
 * @arg <T> The value type of the nodes.
 */
public class Wildcard<T> extends Directive<T> {
    public static String getName() {
        return "wildcard";
    }

    /**
     * Always accepts the value as valid. This directive matches everything. 
     */
    @Override
    public boolean checkConstraintValue(be.draralix.forestmatcher.tree.Node<T> template_node, be.draralix.forestmatcher.tree.Node<T> matching_node, be.draralix.forestmatcher.tree.Node<T> value) {
        // Accepts any value, including null, because the arguments are never read.
        return true;
    }

    @Override
    public boolean isOverridingDirective() {
        // Overriding and constraining at once: the node's own content is ignored and every value
        // passes.
        return true;
    }

    @Override
    public boolean isNavigationDirective() {
        return false;
    }

    @Override
    public boolean isConstrainingDirective() {
        return true;
    }
}
