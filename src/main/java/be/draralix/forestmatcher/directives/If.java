package be.draralix.forestmatcher.directives;

import java.util.ArrayList;
import java.util.List;

import javax.script.ScriptException;

/**
 * If directive.
 * @arg <T> the value type of the nodes.
 */
public class If<T> extends Directive<T> {
    String expression;
    javax.script.ScriptEngine engine;

    /**
     * If directive constructor.
     * @param expression A Javascript expression. Note that the $match variable contains the matched node in this context. 
     */
    public If(String expression) {
        this.expression = expression;

        // Load the Javascript script engine. 
        javax.script.ScriptEngineManager manager = new javax.script.ScriptEngineManager(); 
        // getEngineByName returns null when no JavaScript engine is installed;
        // checkConstraintValue would then throw a NullPointerException.
        this.engine = manager.getEngineByName("js");
    }

    /**
     * Return the if directive name.
     * @return "if"
     */
    public static String getName() {
        return "if";
    }

    /**
     * The if expression itself is not a meta variable. 
     */
    @Override
    public List<String> getMetavariableParameters() {
        return new ArrayList<String>();
    }

    /**
     * Checks if the given matching_node is valid according to the given Javascript expression.
     * The given Javascript expression is run in a special context where the variable '$match' is the 
     * matching node. When the expression returns 'true', this check succeeds. 
     * Otherwise, or when the script fails, the check fails. 
     */
    @Override
    public boolean checkConstraintValue(be.draralix.forestmatcher.tree.Node<T> template_node, be.draralix.forestmatcher.tree.Node<T> matching_node, be.draralix.forestmatcher.tree.Node<T> _value) {
        try {
            // $match is set on the shared engine before every evaluation, so each check sees only
            // its own node; concurrent checks on one instance would interfere.
            engine.put("$match", matching_node);
            Object result = engine.eval(expression);
            // A non-Boolean result throws ClassCastException, and a null result throws
            // NullPointerException; neither is caught, unlike ScriptException.
            return ((Boolean) result).booleanValue();
        } catch(ScriptException e) {
            e.printStackTrace();
            // Script errors are reported to stderr and treated as a failed match, not as an abort.
            return false;
        }

    }

    @Override
    public boolean isOverridingDirective() {
        return false;
    }

    @Override
    public boolean isNavigationDirective() {
        return false;
    }

    @Override
    public boolean isConstrainingDirective() {
        return true;
    }
}
