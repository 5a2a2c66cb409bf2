/*
 * Names the `optional` directive; it claims none of the three directive kinds and keeps every
 * Directive default, so it adds no positions itself.
 */
package be.draralix.forestmatcher.directives;

/**
 * Optional directive.
 */
public class Optional<T> extends Directive<T> {
    public static String getName() {
        return "optional";
    }

    @Override
    public boolean isOverridingDirective() {
        return false;
    }

    @Override
    public boolean isNavigationDirective() {
        return false;
    }

    @Override
    public boolean isConstrainingDirective() {
        return false;
    }
}
