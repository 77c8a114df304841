package com.wellelor.voiceback;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Walks the nodes of a window in reading order.
 */
public class CursorController {

    /** The texts (or descriptions) of the visible nodes under root, one a line. */
    public String collectText(AccessibilityNodeInfo root) {
        StringBuilder builder = new StringBuilder();
        collect(root, builder);
        return builder.toString().trim();
    }

    private void collect(AccessibilityNodeInfo node, StringBuilder builder) {
        if (node == null || !node.isVisibleToUser()) {
            return;
        }
        CharSequence text = label(node);
        if (text != null && text.length() > 0) {
            builder.append(text).append('\n');
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            collect(node.getChild(i), builder);
        }
    }

    /** The node's text, else its content description. */
    public static CharSequence label(AccessibilityNodeInfo node) {
        return node.getText() != null ? node.getText() : node.getContentDescription();
    }
}
