package be.draralix.forestmatcher.tree;

/**
 * Property named by a plain string; it prints as its name, so StringProperty("a") equals any
 * property printing "a".
 */
public class StringProperty extends Property {
	/**
	 * Package-private and not final, so same-package code can reassign the name.
	 */
	String name;
	
	public StringProperty(String name) { this.name = name; }
	
	public String getName() {
		return name;
	}
	
	@Override
	public String toString() {
		return name;
	}
}
