/*
 * Specializes the generic tree node for metamodel data. The node's type comes from its data, and
 * it counts as holding data only when that data has contents. Copies stay MetaModelNodes. The
 * printed form shows type, contents, ID and the node's directives, then recurses into the
 * children.
 */
package be.draralix.forestmatcher.metamodel;

import be.draralix.forestmatcher.directives.Directive;
import be.draralix.forestmatcher.directives.ListDirective;
import be.draralix.forestmatcher.tree.Node;
import be.draralix.forestmatcher.tree.Property;

import java.lang.reflect.Method;

public class MetaModelNode<T extends MetaModelData> extends Node<T> {
	public MetaModelNode(T data) {
		super(data);
	}
	
	@Override
	public Object getType() {
		return getData().getType();
	}
	
	@Override
	public Node<T> copy() {
		// The data object and directive instances are shared with the original; only the child
		// subtrees are copied, each through its own copy method so subclasses are kept.
		Node<T> copy = new MetaModelNode<>(getData());
		for (Directive<T> dir: getDirectives()) {
			copy.addDirective(dir);
		}
		
		for (Property prop: getChildren().keySet()) {
			Node<T> childCopy = getChild(prop).copy();
			copy.addChild(prop, childCopy);
		}
		return copy;
	}
	
	@Override
	public String toString() {
		return toString(0);
	}
	
	@Override
	public String toString(Integer indents) {
		String prefix = indent(indents);
		
		String directives = "";
		for (Directive<T> d: getDirectives()) {
			try {
				// getName is invoked with a null receiver, so each directive class is expected to
				// declare it as a public static method; any reflection failure is printed and that
				// directive is left out of the line.
				Method method = d.getClass().getMethod("getName");
				String name = (String)method.invoke(null);
				
				if (d instanceof ListDirective) {
					ListDirective<?> ld = (ListDirective<?>)d;
					name += "<" + ld.getListProperty()+">";
				}
				
				if (!d.getMetavariableParameters().isEmpty()) {
					name += "(" + String.join(", ", d.getMetavariableParameters()) + ")";
				}
				directives += " @" + name;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		String id = "";
		if (getData().getID() != null) {
			id = " (ID:"+getData().getID()+")";
		}
		String content = getData().getContents(); 
		content = (content == null) ? "" : " - "+content;
		String s = getData().getType()+content+id +directives+"\n";
		prefix = prefix + "  ";
		for (Property prop: getChildren().keySet()) {
			s += prefix + prop.toString() + ": ";
			s += getChildren().get(prop).toString(indents+1);
		}
		return s;
	}
	
	private String indent(Integer length) {
		StringBuffer outputBuffer = new StringBuffer(length);
		for (int i=0; i<length; i++) {
			outputBuffer.append("  "); //two chars
		}
		return outputBuffer.toString();
	}
	
	@Override
	public boolean hasData() {
		return getData().getContents() != null;
	}
	
}
