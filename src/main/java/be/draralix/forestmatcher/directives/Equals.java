/*
 * Reuses the metavariable binding and equality check under the name `equals`, for the given
 * metavariable name.
 */
package be.draralix.forestmatcher.directives;

/**
 * Equals directive.
 */
public class Equals<T> extends MetaVariable<T> {
    public static String getName() {
        return "equals";
    }
    
    public Equals(String name) {
        super(name);
    }
   
    /**
     * Unlike MetaVariable, this directive does not override the node.
     */
    @Override
    public boolean isOverridingDirective() {
        return false;
    }
}
