package be.draralix.forestmatcher.directives;

/**
 * Base class for directives dealing with list properties.
 *
 * @arg <T> the value type of the nodes.
 */
public abstract class ListDirective<T> extends Directive<T> {
    private String listProperty;

    /**
     * Sets the listProperty. 
     */
    public void setListProperty(String prop) {
        // Nothing in these directives reads this field; the list property actually used comes from
        // the prop argument.
        this.listProperty = prop;
    }

    /**
     * Returns the listProperty. 
     */
    public String getListProperty() {
        return this.listProperty;
    }
}
