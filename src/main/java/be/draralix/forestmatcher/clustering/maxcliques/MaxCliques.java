package be.draralix.forestmatcher.clustering.maxcliques;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Finds every maximal clique of an undirected graph with the Bron-Kerbosch algorithm, pivoting.
 * A node's edge to itself does not make it its own neighbour; a node without edges is a clique
 * of its own.
 */
public class MaxCliques<T> {
	
	private UndirectedGraph<T> graph;
	
	public MaxCliques(UndirectedGraph<T> graph) {
		this.graph = graph;
	}
	
	public Collection<Set<T>> getAllMaximalCliques() {
		Collection<Set<T>> cliques = new ArrayList<Set<T>>();
		// Without this check an empty graph would yield one empty clique.
		if (!graph.isEmpty()) {
			extend(new HashSet<T>(), new HashSet<T>(graph.getAllNodes()), new HashSet<T>(), cliques);
		}
		return cliques;
	}
	
	/**
	 * Reports each maximal clique that holds all of clique, some of candidates and none of
	 * excluded.
	 */
	private void extend(Set<T> clique, Set<T> candidates, Set<T> excluded, Collection<Set<T>> cliques) {
		if (candidates.isEmpty() && excluded.isEmpty()) {
			cliques.add(clique);
			return;
		}
		// When candidates is empty but excluded is not, tried comes out empty and nothing is
		// reported, since the clique could still grow by an excluded node.
		T pivot = (candidates.isEmpty() ? excluded : candidates).iterator().next();
		// Only non-neighbours of the pivot are tried. Every maximal clique holds the pivot or one
		// of its non-neighbours, so none is missed.
		Set<T> tried = new HashSet<T>(candidates);
		tried.removeAll(neighbours(pivot));
		// The loop runs over the copy tried, so candidates can shrink inside it.
		for (T node : tried) {
			Set<T> neighbours = neighbours(node);
			Set<T> larger = new HashSet<T>(clique);
			larger.add(node);
			Set<T> newCandidates = new HashSet<T>(candidates);
			newCandidates.retainAll(neighbours);
			Set<T> newExcluded = new HashSet<T>(excluded);
			newExcluded.retainAll(neighbours);
			extend(larger, newCandidates, newExcluded, cliques);
			// Moving node to excluded after its branch keeps later branches from reporting the
			// same clique again.
			candidates.remove(node);
			excluded.add(node);
		}
	}
	
	private Set<T> neighbours(T node) {
		Set<T> neighbours = new HashSet<T>(graph.edgesFrom(node));
		// A self-loop would otherwise make a node its own candidate.
		neighbours.remove(node);
		return neighbours;
	}
}
