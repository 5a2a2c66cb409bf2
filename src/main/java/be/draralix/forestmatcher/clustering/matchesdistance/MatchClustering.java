package be.draralix.forestmatcher.clustering.matchesdistance;

import be.draralix.forestmatcher.CodeBase;
import be.draralix.forestmatcher.clustering.MinimalMatch;
import be.draralix.forestmatcher.metamodel.MetaModelData;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Clusters patterns by their matches, given as the match roots of each pattern id.
 */
public abstract class MatchClustering {
	
	/**
	 * Left null unless setBase is called, and null in cluster-only mode. A subclass that reads it
	 * must allow for that.
	 */
	protected CodeBase<MetaModelData> base;
	
	/**
	 * Null in cluster-only mode, where no code base is read.
	 */
	public void setBase(CodeBase<MetaModelData> base) {
		this.base = base;
	}
	
	/**
	 * The keys of results are pattern ids. Each returned set groups some of them.
	 */
	public abstract Collection<Set<Integer>> clusterResults(Map<Integer, Set<MinimalMatch>> results);
}
