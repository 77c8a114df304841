package command;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Locale;

/**
 * One step of a command file (README, "Command files"): click or long-click the node of the active
 * window whose text or description is the given text, or press back or home.
 */
public class CommandStep {

    static final String CLICK = "click";
    static final String LONG_CLICK = "longclick";
    static final String BACK = "back";
    static final String HOME = "home";

    final String action;
    final String text;

    private CommandStep(String action, String text) {
        this.action = action;
        this.text = text;
    }

    /** The step written on line, or null when the line is no valid step. */
    static CommandStep parse(String line) {
        int space = line.indexOf(' ');
        String action = (space < 0 ? line : line.substring(0, space)).toLowerCase(Locale.ROOT);
        String text = space < 0 ? "" : line.substring(space + 1).trim();
        if ((CLICK.equals(action) || LONG_CLICK.equals(action)) && !text.isEmpty()
                || (BACK.equals(action) || HOME.equals(action)) && text.isEmpty()) {
            return new CommandStep(action, text);
        }
        return null;
    }

    /** Performs the step on the service's active window; false while its node is not there. */
    public boolean perform(AccessibilityService service) {
        if (BACK.equals(action)) {
            return service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
        }
        if (HOME.equals(action)) {
            return service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
        }
        boolean longClick = LONG_CLICK.equals(action);
        AccessibilityNodeInfo node = find(service.getRootInActiveWindow());
        // A text often sits inside the row that takes the click: climb to the first node that does.
        while (node != null && !(longClick ? node.isLongClickable() : node.isClickable())) {
            node = node.getParent();
        }
        return node != null && node.performAction(longClick
                ? AccessibilityNodeInfo.ACTION_LONG_CLICK : AccessibilityNodeInfo.ACTION_CLICK);
    }

    private AccessibilityNodeInfo find(AccessibilityNodeInfo node) {
        if (node == null || matches(node.getText()) || matches(node.getContentDescription())) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = find(node.getChild(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private boolean matches(CharSequence label) {
        return label != null && text.equals(label.toString().trim());
    }

    @Override
    public String toString() {
        return text.isEmpty() ? action : action + " " + text;
    }
}
