package be.draralix.forestmatcher;

import be.draralix.forestmatcher.tree.Node;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

//container for all AST roots in the code base
public class CodeBase<T> {
	
	/**
	 * Only roots are keys in paths; getPath resolves any node through getRoot(). Trees added
	 * without a path give null.
	 */
	List<Node<T>> forest;
	Map<Node<T>, String> paths;
	
	/**
	 * Cached sets are handed out as is and never invalidated, so trees added after a type was
	 * first queried are missing from that type's set.
	 */
	Map<Object, Set<Node<T>>> typeCache;
	
	public CodeBase() {
		forest = new ArrayList<>();
		paths = new HashMap<>();
		
		typeCache = new HashMap<>();
	}
	
	//adds to forest and maps tree to path
	public void add(Node<T> ast, String path) {
		add(ast);
		paths.put(ast, path);
	}
	
	//adds to forest
	public void add(Node<T> ast) {
		forest.add(ast);
	}
	
	//get path where AST rooted at node was parsed
	public String getPath(Node<T> node) {
		return paths.get(node.getRoot());
	}
	
	
	public Collection<String> getAllPaths() {
		return paths.values();
	}
	
	//select all nodes for base root of a potential match
	//only nodes of same type as template root can be a potential match!
	public Set<Node<T>> getNodesOfType(Object type) {
	    //check if candidates for this type have been cached already
	    if (typeCache.containsKey(type)) {
	        return typeCache.get(type);
        }

        // Visits every node of every tree on the first query for a type.
        Set<Node<T>> nodes = new HashSet<Node<T>>();
		for(Node<T> tree : forest) {
			tree.accept(node -> {
				if(node.getType().equals(type)) {
					nodes.add(node);
				}
			});
		}
		typeCache.put(type, nodes);
        return nodes;
	}

	//gets all roots of trees in forest
	public List<Node<T>> getAllNodes(){
		return forest;
	}
	
	public int getSize(){
		return forest.size();
	}
}
