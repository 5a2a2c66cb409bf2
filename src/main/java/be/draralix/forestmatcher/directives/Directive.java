package be.draralix.forestmatcher.directives;

import be.draralix.forestmatcher.matching.PositionMap;
import be.draralix.forestmatcher.matching.PositionProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A Directive is a kind of constraint on the nodes of the tree pattern. 
 *
 * Every implemented directive should implement one (or more) methods to not return 
 * the default value. For example, the `if` directive implements the `checkConstraintValue` method. 
 *
 * @arg <T> The value type of the nodes.
 */
public abstract class Directive<T> {
    /**
     * Static, so each subclass hides rather than overrides it; callers must name the concrete
     * class to get the directive's name.
     */
    public static String getName() {
        return "";
    }
    
    /**
     * Returns a fresh list on every call, so callers may modify it freely; the default names no
     * metavariables.
     */
    public List<String> getMetavariableParameters() {
        return new ArrayList<String>();
    }

    public abstract boolean isOverridingDirective();
    public abstract boolean isNavigationDirective();
    public abstract boolean isConstrainingDirective();

    /**
     * Checks whether the given value 'value' of the tree pattern matches the matching_node. 
     */
    public boolean checkConstraintValue(be.draralix.forestmatcher.tree.Node<T> template_node, be.draralix.forestmatcher.tree.Node<T> matching_node, be.draralix.forestmatcher.tree.Node<T> value) {
	// The default rejects every value, so a constraining directive that does not override this
	// accepts nothing.
	return false;
    }

    /**
     * Generates all values that the corresponding metavariable should accept.
     */
    public Set<be.draralix.forestmatcher.tree.Node<T>> generateConstraintValues(be.draralix.forestmatcher.tree.Node<T> template_node, be.draralix.forestmatcher.tree.Node<T> matching_node) {
	// The default returns null, not an empty set, so callers must check for null before iterating.
	return null;
    }

    /**
     * Add the possible matches of the pattern tree.
     */
    public void determineNextPositions(be.draralix.forestmatcher.tree.Node<T> template_node,
                                       be.draralix.forestmatcher.tree.Property prop,
                                       PositionMap<T> new_pmap,
                                       be.draralix.forestmatcher.tree.Node<T> position,
                                       PositionProperties props) {	
    }
}
