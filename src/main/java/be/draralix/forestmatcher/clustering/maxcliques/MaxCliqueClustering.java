/*
 * Groups pattern ids whose match sets overlap strongly. Each key of the results map becomes a node
 * of an UndirectedGraph, and two patterns are joined when their shared matches reach
 * commonPercentage of the smaller set. The finished graph goes to MaxCliques, whose maximal
 * cliques are returned as the clusters, so one pattern can appear in several of them.
 */
package be.draralix.forestmatcher.clustering.maxcliques;

import be.draralix.forestmatcher.clustering.MinimalMatch;
import be.draralix.forestmatcher.clustering.matchesdistance.MatchClustering;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MaxCliqueClustering extends MatchClustering {
	
	/**
	 * Threshold in percent; clusterResults divides it by 100 to get the fraction the overlap ratio
	 * is compared with.
	 */
	private int commonPercentage;
	
	public MaxCliqueClustering(int commonPercentage) {
		this.commonPercentage = commonPercentage;
	}
	
	public Collection<Set<Integer>> clusterResults(Map<Integer, Set<MinimalMatch>> results) {
		// percentage of patterns that need to have common matches which each other 
		// check if two patterns contain common matches
		Double commonFraction = this.commonPercentage / 100.0;

		// check whether we take root of all matches or just match root paths
		boolean matchOnRoots = true;
		
		UndirectedGraph<Integer> relations = new UndirectedGraph<Integer>();
		
		// create nodes
		for(Integer patternId: results.keySet()) {
			relations.addNode(patternId);
		}
		
		for(Integer p1: results.keySet()) {
			for(Integer p2: results.keySet()) {
				// skip comparing a pattern with itself
				if(p1 != p2) {
					Set<MinimalMatch> m1 = results.get(p1);
					Set<MinimalMatch> m2 = results.get(p2);
					
					if(matchOnRoots) {
						
						// A double, so the ratio below is floating point. If either set is empty
						// this is 0, the ratio is NaN, and NaN >= anything is false, so no edge is
						// added.
						double smallestSize = (m1.size() < m2.size()) ? m1.size() : m2.size();
						
						// Copied so that retainAll leaves the sets stored in results unchanged.
						Set<MinimalMatch> intersection = new HashSet<MinimalMatch>(m1);
						intersection.retainAll(m2);
						
						// Example: commonPercentage 50 gives 0.5; with 4 and 6 matches sharing 2,
						// 2 / 4 = 0.5 passes. Each pair is visited in both orders, which only
						// re-adds the same symmetric edge.
						if((intersection.size() / smallestSize) >= commonFraction) {
							relations.addEdge(p1, p2);
						}
						
					}else {
						Set<String> files1 = getFilesOfMatches(m1);
						
						Set<String> files2 = getFilesOfMatches(m2);
						
						double smallestSize = (files1.size() < files2.size()) ? files1.size() : files2.size();
						
						files1.retainAll(files2);
						
						if((files1.size() / smallestSize) >= commonFraction) {
							relations.addEdge(p1, p2);
						}
					}
				}
			}
		}
		MaxCliques<Integer> mc = new MaxCliques<Integer>(relations);
		
		return mc.getAllMaximalCliques();
	}

	/**
	 * Collects the distinct paths of the matches, so several matches in one file count once.
	 */
	public  Set<String> getFilesOfMatches(Set<MinimalMatch> matches) {
		Set<String> files = new HashSet<String>();
		for(MinimalMatch match: matches) {
			files.add(match.getPath());
		}
		return files;
	}
}
