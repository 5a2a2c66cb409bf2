package be.draralix.forestmatcher.directives;

import be.draralix.forestmatcher.matching.PositionMap;
import be.draralix.forestmatcher.matching.PositionProperties;
import be.draralix.forestmatcher.tree.ListProperty;

import java.util.List;
import java.util.Map;

/**
 * MatchSequence directive.
 * 
 * The `match-sequence` directive matches the elements of a list IN ORDER,
 * though not necessarily adjacent: every child after the last matched one
 * is yielded as a continuation alternative to the matching process.
 *
 * The index of the last matched child is kept as meta object.
 *
 * @arg <T> The value type of the nodes.
 */
public class MatchSequence<T> extends ListDirective<T> {
    public static String getName() {
        return "match-sequence";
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
     * Add the possible alternatives for the matching process, which are all children after the last matched one. 
     */
    @Override
    public void determineNextPositions(be.draralix.forestmatcher.tree.Node<T> template_node,
                                       be.draralix.forestmatcher.tree.Property prop,
                                       PositionMap<T> new_pmap,
                                       be.draralix.forestmatcher.tree.Node<T> position,
                                       PositionProperties props) {
        ListProperty lprop = (ListProperty) prop;
        // This counts the children of the template list, not of the target list; it tells whether
        // this template element is the last one.
        int listCount = template_node.getChildren(lprop).size();

        boolean lastChild =
            listCount == lprop.getIndex().intValue() + 1;
        Integer lastSeen = (Integer) props.getMeta(this);
        if(lastSeen == null) {
            // -1 makes the first template element consider every target child, starting at index
            // 0.
            lastSeen = -1;
        }
        
        List<be.draralix.forestmatcher.tree.Node<T>> children =
            position.getChildren(lprop);
        
        // Loop over all elements after the position we have seen. 
        for(int i = lastSeen + 1; i < children.size(); i++) {
            // Yield that as continuation alternative to the matching process. 
            Map<Object, Object> newMeta = props.getMeta();

            if(lastChild) {
                // The last element clears the entry so a later, separate use of this directive
                // starts fresh.
                newMeta.remove(this);
            } else {
                newMeta.put(this, i);
            }
            
            PositionProperties<T> new_props =
                new PositionProperties<T>(position, props.getBindingsCopy(), newMeta);
            new_pmap.put(children.get(i), new_props);
        }        
    }
}
