/*
 * A child property keyed by a number, printed as that number.
 */
package be.draralix.forestmatcher.tree;

public class IntProperty extends Property {
	Integer idx;
	
	public IntProperty(Integer idx) { this.idx = idx; }
	
	@Override
	public String toString() {
		return idx.toString();
	}
}
