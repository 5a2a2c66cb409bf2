package be.draralix.forestmatcher;

import be.draralix.forestmatcher.directives.Optional;
import be.draralix.forestmatcher.matching.MatchMap;
import be.draralix.forestmatcher.matching.MatchResults;
import be.draralix.forestmatcher.matching.filters.DirectivesFilter;
import be.draralix.forestmatcher.matching.transformers.ChildPositionTransformer;
import be.draralix.forestmatcher.matching.transformers.NextElementPositionTransformer;
import be.draralix.forestmatcher.matching.transformers.PreviousPositionTransformer;
import be.draralix.forestmatcher.matching.transformers.ThawFrozenNodesTransformer;
import be.draralix.forestmatcher.tree.ListProperty;
import be.draralix.forestmatcher.tree.Node;
import be.draralix.forestmatcher.tree.Property;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds per-search state in m and template, so concurrent searches need separate instances.
 */
public class ForestMatcher<T> {

    private MatchMap<T> m;
    private CodeBase<T> base;
    private Boolean trackVisitedNodes;
    private Node<T> template;

    public ForestMatcher(CodeBase<T> base) {

    	//broad, deep map
        m = null;

        trackVisitedNodes = false;
        
    	setCodeBase(base);
    }
    
    public void setCodeBase(CodeBase<T> base) {
    	this.base = base;
    }

    /**
     * Candidate roots are all code base nodes whose type equals the template root's type. m is
     * replaced on every call.
     */
    public MatchResults<T> findTemplateMatches(Node<T> template) {

        this.template = template;

        // first level matches for potential match positions and corresponding bindings
        Set<Node<T>> initialPotentialMatches = base.getNodesOfType(template.getType());
        m = new MatchMap<>(initialPotentialMatches);

        findNodeMatches(template);

        return new MatchResults<>(template, m, trackVisitedNodes);
    }

    public void setVisitedNodeTracking(boolean enabled) {
        this.trackVisitedNodes = enabled;
    }
    
    //recursively refines potential matches of node n and its children into a full tree
    private void findNodeMatches(Node<T> template) {

    	//no potential matches left to refine
        if(m.isEmpty()) {
            return;
        }

    	if (trackVisitedNodes) {
    		// Positions are recorded before this node's filters run, so positions rejected here
    		// are recorded too.
    		m.recordCurrentPositions();
		}
		
		// A template node with overridden data skips both the type check and the data check below;
		// only directives are applied to it.
		if(!template.isDataOverridden()) {
			//check if node type matches type of template node
	        m.filter(template,
	      		  (node, bindings) -> {
	      			  return node.getType().equals(template.getType());
	      		  });
		}
        m.filter(template, new DirectivesFilter<>(template));
        
        //template match should always at least have some children (that can be matched to)
        if(!template.getChildren().isEmpty()) {
        	
        	// Elements of the same list property share one set so they can be matched in index
        	// order. Every other property gets a set of its own.
        	Map<String, Set<Property>> sets = splitIntoSets(template.getChildren().keySet());
        	
        	//process respective set of properties
        	
            /*
             *  MAIN ALGORITHM:
             *  for each child property:
             *  1. create a copy of broad and deep map
             *  2. transform position by using next X position switches
             *  3. recursively match template child node
             *  4. merge copy with processed map
             *
             *  Result: broad-deep structure is traversed for child properties of template node
             *  and at each position the child node of template node is matched according
             *  to the algorithm for finding node matches.
             */

        	for(Set<Property> set : sets.values()) {
        		// Sorting by index makes each list element be searched after the position where
        		// the previous element matched.
        		List<Property> list = sortListProperties(set);
        		processList(template, list);
        	}
        }
        
        //partial template node match: so only has data, and no children
        //or template node has data: try to match data
        //this should be done last to prevent matching type-compatible nodes that have the same data but have other (non-listed in the template) children such as 1 vs 1 + 1
        if(template.getChildren().keySet().isEmpty() &&
				template.hasData() &&
				!template.isDataOverridden()) {
        	//check if node data matches data of template node
	        m.filter(template,
	      		  (node, bindings) -> {
	      			  return node.getData().equals(template.getData());
	      		  });
        }

        // In partial matching, frozen nodes are thawed once this template node is fully processed.
        if (Config.PARTIAL_MATCHING) {
            m.transformPositions(new ThawFrozenNodesTransformer<T>(template, false));
        }
    }
    
    //returns a map that maps property name (without index) to set of property indexes (if predecessor is a list, otherwise only a single index) 
    private Map<String, Set<Property>> splitIntoSets(Set<Property> properties) {
    	Map<String, Set<Property>> lists = new HashMap<>();
    	
    	for(Property property : properties) {
    		if(property instanceof ListProperty) {
    			ListProperty lp = (ListProperty)property;
    			String lpName = lp.getName();
    			if(!lists.containsKey(lpName)) {
    				lists.put(lpName, new HashSet<>());
    			}
    			lists.get(lpName).add(property);
    		} else {
    			Set<Property> s = new HashSet<>();
    			s.add(property);
    			lists.put(property.toString(), s);
    		}
    	}
    	
    	return lists;
    }    
    
    //sort the properties
    private List<Property> sortListProperties(Set<Property> properties) {
    	if(properties.size() <= 1) {
    		return new ArrayList<>(properties);
    	}
    	
    	List<Property> sorted = new ArrayList<>(properties);
    	Collections.sort(sorted, new Comparator<Property>() {
			@Override
			public int compare(Property o1, Property o2) {
				ListProperty lp1 = (ListProperty)o1; 
				ListProperty lp2 = (ListProperty)o2;
				return lp1.getIndex() - lp2.getIndex();
			}
		});
    	
    	return sorted;
    }
    
    /**
     * elementProperties must be non-empty, because the first it.next() is unguarded. Sets from
     * splitIntoSets always have at least one entry.
     */
    private void processList(Node<T> template, List<Property> elementProperties) {
    	Map<Property, Node<T>> children = template.getChildren();
    	
    	MatchMap<T> fullCopy;
		Property prop;
    	Node<T> child;
    	
    	Iterator<Property> it = elementProperties.iterator();
    	
    	// Snapshot taken before any transform. PreviousPositionTransformer uses it at the end to
    	// return positions to this template node.
    	MatchMap<T> copy = m.deepCopy(false);
    	
    	
    	//separate treatment for first element: 
    	prop = it.next();
    	child = children.get(prop);
    	// For an optional child, a frozen-node copy is kept and merged back, so candidates that
    	// fail the optional child are not lost.
    	if(child.hasDirective(Optional.class)) {
	    	fullCopy = m.deepCopy(true);
			
	    	m.transformPositions(new ChildPositionTransformer<T>(template, prop));
	    	findNodeMatches(child);
	    	
            m.merge(fullCopy, true);

    	} else {
	    	//transform first !!
	    	m.transformPositions(new ChildPositionTransformer<T>(template, prop));
	    	
	    	//match child of template
	    	findNodeMatches(child);
    	}
    	
    	
    	// Elements after the first move to a next-element position from the previous match, not to
    	// a child position.
    	while (it.hasNext()) {
    		prop = it.next();
    		child = children.get(prop);
    		
    		//transform to optional position
    		if(child.hasDirective(Optional.class)) {
		    	//copy should have frozen nodes
    			fullCopy = m.deepCopy(true);
				
		    	m.transformPositions(new NextElementPositionTransformer<T>(template, prop, true));
		    	
		    	findNodeMatches(child);
		    	
		    	// Later optional elements merge with false, while the first element merges with
		    	// true.
		    	m.merge(fullCopy, false);

    		} else {
    			//transform
    			m.transformPositions(new NextElementPositionTransformer<T>(template, prop, false));
    			
        		//match child of template
    	    	findNodeMatches(child);
    		}
		}
    	    	
    	
        //!want to keep data on nodes and also to reuse previous MatchMap for other branches (and avoid making obsolete code changes while iterating over multimap)
        //so we go back to previous matchMap and build a new matchMap to return from this function
    	//new position: return with previous position (before processing this node)
    	//the child properties are irrelevant, because position is only used to find next or child places
    	m.transformPositions(new PreviousPositionTransformer<T>(copy));

        if (Config.PARTIAL_MATCHING) {
            // Here thawing passes true, whereas findNodeMatches passes false.
            m.transformPositions(new ThawFrozenNodesTransformer<T>(template, true));
        }
    }
}
