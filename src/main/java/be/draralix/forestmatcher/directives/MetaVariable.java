package be.draralix.forestmatcher.directives;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Metavariable directive.
 * 
 * Binds the matched node to the named metavariable. A value is accepted
 * only if it equals the matching node.
 * 
 * @arg <T> The value type of the nodes.
 */
public class MetaVariable<T> extends Directive<T> {
    String name;

    /**
     * Constructor.
     * @param name The name of the metavariable. 
     */
    public MetaVariable(String name) {
        this.name = name;
    }

    /**
     * Returns the directive name.
     */
    public static String getName() {
        return "meta-variable";
    }

    /**
     * Return the list of parameters: only itself. 
     */
    @Override
    public List<String> getMetavariableParameters() {
        List<String> params = new ArrayList<String>();
        params.add(name);
        return params;
    }

    /**
     * The constrain value is valid if and only if they exactly match.
     */
    @Override
    public boolean checkConstraintValue(be.draralix.forestmatcher.tree.Node<T> template_node, be.draralix.forestmatcher.tree.Node<T> matching_node, be.draralix.forestmatcher.tree.Node<T> value) {
        // Uses the Node's equals, so the meaning of a match depends on how Node defines equality.
        return matching_node.equals(value);
    }

    /**
     * The constraint values only have the given matching node. 
     */
    @Override
    public Set<be.draralix.forestmatcher.tree.Node<T>> generateConstraintValues(be.draralix.forestmatcher.tree.Node<T> template_node, be.draralix.forestmatcher.tree.Node<T> matching_node) {
        HashSet<be.draralix.forestmatcher.tree.Node<T>> values = new HashSet<be.draralix.forestmatcher.tree.Node<T>>();
        // The only generated value is the node itself, so the first match decides the binding and
        // later uses must equal it.
        values.add(matching_node);
        return values;
    }

    @Override
    public boolean isOverridingDirective() {
        // Overriding marks that the template node's own content is replaced by this directive
        // during matching.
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
