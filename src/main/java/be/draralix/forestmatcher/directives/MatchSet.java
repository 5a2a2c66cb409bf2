package be.draralix.forestmatcher.directives;

import be.draralix.forestmatcher.matching.PositionMap;
import be.draralix.forestmatcher.matching.PositionProperties;
import be.draralix.forestmatcher.tree.ListProperty;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * MatchSet directive.
 *
 * Matches the elements of a list in any order: every child that is
 * NOT YET matched is yielded as a continuation alternative.
 * The indices of the already matched children are kept as meta object.
 *
 * @arg <T> The value type of the nodes.
 */
public class MatchSet<T> extends ListDirective<T> {
    public static String getName() {
        return "match-set";
    }

    @Override
    public boolean isOverridingDirective() {
        return false;
    }

    @Override
    public boolean isNavigationDirective() {
        return true;
    }

    @Override
    public boolean isConstrainingDirective() {
        return false;
    }

    /**
     * Place the appropriate position in the match position state. 
     * Use the meta object of the `match-set` to keep track of the already visited positions. 
     */
    @Override
    public void determineNextPositions(be.draralix.forestmatcher.tree.Node<T> template_node,
                                       be.draralix.forestmatcher.tree.Property prop,
                                       PositionMap<T> new_pmap,
                                       be.draralix.forestmatcher.tree.Node<T> position,
                                       PositionProperties props) {
        ListProperty lprop = (ListProperty) prop;
        int listCount = template_node.getChildren(lprop).size();
        
        // Holds the indices of target children already matched for this list; null means none have
        // been matched yet.
        Set<Integer> seenSoFar = (Set<Integer>) props.getMeta(this);
        
        if(seenSoFar == null) {
            seenSoFar = new HashSet<Integer>();
        }

        List<be.draralix.forestmatcher.tree.Node<T>> children =
            position.getChildren(lprop);
        
        // Every unmatched index is a candidate in any order. Example: {0,2} seen among 4 children
        // yields 1 and 3.
        for(int i = 0; i < children.size(); i++) {
            if(!seenSoFar.contains(i)) {
                // Yield that as continuation alternative to the matching process. 
                Map<Object, Object> newMeta = props.getMeta();

                // Compares against the template count. When this match completes every template
                // element, the state is removed and not stored.
                if(seenSoFar.size() + 1 == listCount){
                    newMeta.remove(this);
                } else {
                    // A fresh copy keeps sibling alternatives from adding indices to each other's
                    // sets.
                    Set<Integer> newSeenSoFar = new HashSet<Integer>(seenSoFar); 
                    newSeenSoFar.add(i);
                    newMeta.put(this, newSeenSoFar);
                }
                
                PositionProperties<T> new_props =
                    new PositionProperties<T>(position, props.getBindingsCopy(), newMeta);
                new_pmap.put(children.get(i), new_props);
            }
        }
    }
}
