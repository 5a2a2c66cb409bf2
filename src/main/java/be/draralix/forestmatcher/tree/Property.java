/*
 * Equality and hashing use only toString, so properties with equal text are one map key;
 * subclasses must override toString.
 */
package be.draralix.forestmatcher.tree;

import java.util.Objects;

public abstract class Property {
	public String toString() {
		return null;	
	}
	
	@Override
	public boolean equals(Object prop) {
		return toString().equals(prop.toString());
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(toString());
	}
}
