/*
 * Names one element of a named list and prints as name-index, for example stmts-2.
 */
package be.draralix.forestmatcher.tree;

public class ListProperty extends StringProperty {
	private Integer index;
	
	public ListProperty(String name, Integer index) {
		super(name);
		this.index = index;
	}

	@Override
	public String toString() {
		return name+"-"+index;
	}

	public Integer getIndex() {
		return index;
	}

}
