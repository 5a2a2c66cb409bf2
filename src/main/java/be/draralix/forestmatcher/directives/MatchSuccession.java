package be.draralix.forestmatcher.directives;

import be.draralix.forestmatcher.matching.PositionMap;
import be.draralix.forestmatcher.matching.PositionProperties;
import be.draralix.forestmatcher.tree.ListProperty;

import java.util.List;
import java.util.Map;

/**
 * MatchSuccession directive.
 * 
 * Does a sequenced mapping. The mapping properties keep track of how far down
 * the sequence we have already matched.
 * 
 * @arg <T> The value type of the nodes.
 */
public class MatchSuccession<T> extends ListDirective<T> {
    public static String getName() {
        return "match-succession";
    }

    /**
     * The succession directive is not overriding a node. 
     */
    @Override
    public boolean isOverridingDirective() {
        return false;
    }

    /**
     * The succession directive is a navigation directive. 
     * It keeps track of which nodes we have already seen. 
     */
    @Override
    public boolean isNavigationDirective() {
        return true;
    }

    /**
     * The succession directive is not constraining. 
     */
    @Override
    public boolean isConstrainingDirective() {
        return false;
    }

    /**
     * Add the next node to match.
     */
    @Override
    public void determineNextPositions(be.draralix.forestmatcher.tree.Node<T> template_node,
                                       be.draralix.forestmatcher.tree.Property prop,
                                       PositionMap<T> new_pmap,
                                       be.draralix.forestmatcher.tree.Node<T> position,
                                       PositionProperties props) {
        ListProperty lprop = (ListProperty) prop;
        // Template list size, used only to detect the last template element.
        int listCount = template_node.getChildren(lprop).size();
        
        // The first template element may anchor at any target child; later elements must take the
        // child right after it.
        boolean firstChild = lprop.getIndex().intValue() == 0;
        boolean lastChild =
            listCount == lprop.getIndex().intValue() + 1;
        
        // Null on the first element; later elements assume it is set, and unboxing null would
        // throw a NullPointerException.
        Integer lastSeen = (Integer) props.getMeta(this);
        List<be.draralix.forestmatcher.tree.Node<T>> children =
            position.getChildren(lprop);
        if(firstChild) {
            for(int i = 0; i < children.size(); i++) {
                // Yield that as continuation alternative to the matching process. 

                Map<Object,Object> newMeta = props.getMeta();

                if(lastChild){
                    newMeta.remove(this);
                } else {
                    // Records where the anchor landed, so the next element
                    // continues at i+1.
                    newMeta.put(this, i);
                }                
                
                PositionProperties<T> new_props =
                    new PositionProperties<T>(position,
                                              props.getBindingsCopy(),
                                              newMeta);
                // One alternative per anchor child, each with its own meta map (getMeta returns a
                // fresh copy), so each remembers its own anchor.
                new_pmap.put(children.get(i), new_props);
            }
        } else if(lastSeen + 1 < children.size()) {
            // Yield that as continuation to the matching process. 
            Map<Object,Object> newMeta = props.getMeta();            
            if(lastChild){
                newMeta.remove(this);
            } else {
                // Moves the index forward by exactly one, which forces adjacent matches.
                newMeta.put(this, lastSeen+1);
            }
            
            PositionProperties<T> new_props =
                new PositionProperties<T>(position,
                                          props.getBindingsCopy(),
                                          newMeta);
            new_pmap.put(children.get(lastSeen + 1), new_props);
        }
    }
}
