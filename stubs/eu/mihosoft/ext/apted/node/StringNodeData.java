/*
 * Stand-in for the APTED library's string node label, which no registry here serves: only the
 * members that this project and the other stand-ins call.
 */
package eu.mihosoft.ext.apted.node;

public class StringNodeData {
	private final String label;

	public StringNodeData(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
