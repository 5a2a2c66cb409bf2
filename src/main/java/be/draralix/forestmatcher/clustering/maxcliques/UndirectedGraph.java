package be.draralix.forestmatcher.clustering.maxcliques;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Undirected graph implementation.
 *
 * @param <T>
 *         The type for node data.
 */
public final class UndirectedGraph<T> implements Iterable<T> {
    
    /**
     * The internal undirected graph presentation.
     */
    private final Map<T, Set<T>> mGraph = new HashMap<T, Set<T>>();
    
    
    /**
     * Adds a new node in the graph.
     *
     * @param node
     *         New node for the graph.
     * @return <code>true</code> if the graph is updated,
     *         <code>false</code> otherwise (i.e., the node exists
     *         and nothing changed).
     */
    public boolean addNode(T node) {
        if(mGraph.containsKey(node)) {
            // Node already exists.
            return false;
        }
        mGraph.put(node, new HashSet<T>());
        return true;
    }
    
    
    /**
     * Returns the live key set, so removing from it removes nodes from the graph while leaving
     * them in other nodes' neighbour sets.
     */
    public Set<T> getAllNodes() {
    	return mGraph.keySet();
    }
    
    /**
     * Returns all nodes that have no edges.
     * @return the nodes without any edge
     */
    public Set<T> getAllUnconnectedNodes() {
    	Set<T> result = new HashSet<T>();
    	for(T node: mGraph.keySet()) {
    		if(mGraph.get(node).size() == 0) {
    			result.add(node);
    		}
    	}
    	return result;
    }
    
    
    /**
     * Same check as containsNode.
     */
    public boolean nodeExists(T node) {
    	return mGraph.containsKey(node);
    }
    
    /**
     * Adds a new edge in the graph.
     *
     * @param one
     *         First node of the edge.
     * @param two
     *         Second node of the edge.
     * @throws NoSuchElementException
     *         If either node are missing for the given edge.
     */
    public void addEdge(T one, T two) {
        // Both endpoints must already be added; edges never create nodes.
        if(!mGraph.containsKey(one) || !mGraph.containsKey(two)) {
            // Both nodes must be in the graph.
            throw new java.util.NoSuchElementException("Both nodes must be in the graph.");
        }
        // Calling this with the same node twice adds a self loop, stored once.
        mGraph.get(one).add(two);
        mGraph.get(two).add(one);
    }
    
    
    /**
     * Removes an edge in the graph.
     *
     * @param one
     *         First node of the edge.
     * @param two
     *         Second node of the edge.
     * @throws NoSuchElementException
     *         If either node are missing for the given edge.
     */
    public void removeEdge(T one, T two) {
        // Removing an edge that is not present leaves the graph unchanged and does not throw.
        if(!mGraph.containsKey(one) || !mGraph.containsKey(two)) {
            // Both nodes must be in the graph.
            throw new java.util.NoSuchElementException("Both nodes must be in the graph.");
        }
        mGraph.get(one).remove(two);
        mGraph.get(two).remove(one);
    }
    
    
    /**
     * Checks if the edge exists between the two given nodes.
     *
     * @param one
     *         Source node of the edge (order, does not matter).
     * @param two
     *         Target node of the edge (order, does not matter).
     * @return <code>True</code> if such an edge exists, <code>false</code>
     *         otherwise.
     * @throws NoSuchElementException
     *         If either node is missing from the graph.
     */
    public boolean edgeExists(T one, T two) {
        if(!mGraph.containsKey(one) || !mGraph.containsKey(two)) {
            // Both nodes must be in the graph.
            throw new java.util.NoSuchElementException("Both nodes must be in the graph.");
        }
        return mGraph.get(one).contains(two);
    }
    
    
    /**
     * Returns all the nodes that have edge from the given node to.
     *
     * @param node
     *         Source node.
     * @return All the nodes that have edge from the given source node.
     * @throws NoSuchElementException
     *         When the source node does not exist in the graph.
     */
    public Set<T> edgesFrom(T node) {
        // A null set here means the node was never added, as every added node gets an empty set.
        final Set<T> arcs = mGraph.get(node);
        if(arcs == null) {
            throw new java.util.NoSuchElementException("Source node does not exist.");
        }
        // Read-only view, but it still reflects later edge changes.
        return Collections.unmodifiableSet(arcs);
    }
    
    
    /**
     * Checks if the given node exists in the graph.
     *
     * @param node
     *         Node to check.
     * @return
     *         <code>True</code> if the node exists, <code>false</code> otherwise.
     */
    public boolean containsNode(T node) {
        return mGraph.containsKey(node);
    }
    
    
    /**
     * Returns iterator over all the nodes.
     *
     * @return
     *         Iterator over all the nodes.
     */
    @Override
    public Iterator<T> iterator() {
        return mGraph.keySet().iterator();
    }
    

    /**
     * Returns the number of nodes in this graph.
     *
     * @return
     *         The number of nodes in this graph.
     */
    public int size() {
        return mGraph.size();
    }
    
    
    /**
     * Checks whether this graph is empty. Empty graph does not have
     * any nodes (and thus, no edges as well).
     *
     * @return
     *         <code>True</code> if this graph is empty, <code>false</code>
     *         otherwise.
     */
    public boolean isEmpty() {
        return mGraph.isEmpty();
    }
    
    
    @Override
    public String toString() {
        return mGraph.toString();
    }
    
}
