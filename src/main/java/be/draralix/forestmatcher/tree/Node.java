/*
 * Holds a tree whose nodes carry data, a list of directives and children keyed by Property, with
 * each child pointing back to its parent. Children are stored in a HashMap, so traversal, printing
 * and copying visit them in no fixed order; list elements are recovered in index order through
 * getChildren(ListProperty). Directives are filtered by the flags they report into constraint,
 * navigation and overriding groups. size, accept and copy all recurse through the whole subtree.
 */
package be.draralix.forestmatcher.tree;

import be.draralix.forestmatcher.directives.Directive;
import be.draralix.forestmatcher.directives.ListDirective;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Node<T> {
	private T data;
	private Node<T> parent;
	private Map<Property,Node<T>> children = new HashMap<>();
	private List<Directive<T>> directives = new ArrayList<>();
 
	public Node() {
		data = null;
	}

	public Node(T data) {
		this();
		this.data = data;
	}

	/**
	 * Sets the child's parent before storing it; a second child under an equal property replaces
	 * the first in the map, and the replaced node keeps its parent link.
	 */
	public void addChild(Property property, Node<T> child) {
		child.setParent(this);
		children.put(property, child);
	}

	public Node<T> getChild(Property property) {
		return children.get(property);
	}

	/**
	 * Collects children whose ListProperty has the same list name, then places each at its index;
	 * indices must run from 0 to count-1, so children stmts-1 and stmts-0 yield [node0, node1].
	 */
	public List<Node<T>> getChildren(ListProperty lprop) {
		Map<Integer,Node<T>> childMap = new HashMap<>();
		
		String list = lprop.getName();
		for (Property prop: children.keySet()) {
			if (prop instanceof ListProperty) {
				ListProperty clprop = (ListProperty)prop;
				if (clprop.getName().equals(list)) {
					childMap.put(clprop.getIndex(),children.get(prop));
				}
			}
		}
		List<Node<T>> childList = new ArrayList<>(childMap.size());
		for (int i=0; i<childMap.size(); i++) childList.add(i,null);
		for (Integer index: childMap.keySet()) {
			childList.set(index, childMap.get(index));
		}
		return childList;
	}

	/**
	 * Only drops the map entry; the removed node's parent link is left unchanged.
	 */
	public void removeChild(Property property) {
		children.remove(property);
	}

	public Map<Property,Node<T>> getChildren() {
		return children;
	}

	public Node<T> getParent() {
		return this.parent;
	}
	
	public Node<T> getRoot() {
		Node<T> current = this;
		while (current.getParent() != null) {
			current = current.getParent();
		}
		return current;
	}

	public void setParent(Node<T> parent) {
		this.parent = parent;
	}

	public Object getType() {
		return data.getClass();
	}

	public T getData() {
		return data;
	}

	public boolean hasData() {
		return data != null;
	}
	
	public void addDirective(Directive<T> dir) {
		directives.add(dir);
	}

	public List<Directive<T>> getDirectives() {
		return directives;
	}
	
	public List<Directive<T>> getConstraintDirectives() {
		List<Directive<T>> constraints = new ArrayList<>();
		for (Directive<T> d: getDirectives()) {
			if (d.isConstrainingDirective()) constraints.add(d);
		}
		return constraints;
	}
	
	/**
	 * Combines the list directives on this node that name prop's list with the non-list navigation
	 * directives on the child under prop; prop must name an existing child, since that child is
	 * read without a null check.
	 */
	public List<Directive<T>> getNavigationDirectives(Property prop) {
		List<Directive<T>> navigationDirectives = new ArrayList<>();
		for (Directive<T> d: getDirectives()) {
			if (d.isNavigationDirective()) {
				if (d instanceof ListDirective & prop instanceof ListProperty) {
					ListDirective<T> ld = (ListDirective<T>)d;
					ListProperty lprop = (ListProperty)prop; 
					// The list directive applies to the list that it names.
					if (lprop.getName().equals(ld.getListProperty())) {
						navigationDirectives.add(d);
					}
				}
			}
		}
		Node<T> child = getChild(prop);
		for (Directive<T> d: child.getDirectives()) {
			if (d.isNavigationDirective() & !(d instanceof ListDirective)) {
				navigationDirectives.add(d);
			}
		}
		
		return navigationDirectives;
	}
	
	public boolean hasDirective(Class<? extends Directive> type) {
		for (Directive<T> dir: directives) {
			if (type.isInstance(dir)) return true;
		}
		return false;
	}
	
	public boolean isDataOverridden() {
		for (Directive<T> d: getDirectives()) {
			if (d.isOverridingDirective()) return true;
		}
		return false;
	}
	
	public String toString() {
		return toString(0);
	}
	
	public String toString(Integer indents) {
		String prefix = indent(indents);
		
		// Null data prints as "null --- null"; children follow one level deeper, each under its
		// property name.
		String s = prefix + (hasData() ? data.getClass().getSimpleName() : "null") + " --- "+data+"\n";
		prefix = prefix + "  ";
		for (Property prop: children.keySet()) {
			s += prefix + prop.toString() + ":\n";
			s += children.get(prop).toString(indents+1);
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
	
	public int size() {
		int size = 1;
		for (Node<T> child: children.values()) {
			size += child.size();
		}
		return size;
	}
	
	public void accept(NodeVisitor<T> visitor) {
		visitor.visit(this);
		for (Node<T> child: children.values()) {
			child.accept(visitor);
		}
	}
	
	public Node<T> copy() {
		Node<T> copy = new Node<>(getData());
		for (Directive<T> dir: directives) {
			copy.addDirective(dir);
		}
		
		for (Property prop: children.keySet()) {
			Node<T> childCopy = getChild(prop).copy();
			copy.addChild(prop, childCopy);
		}
		return copy;
	}
}
