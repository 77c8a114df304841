/*
 * Adapts a ListTraversalController to the TraversalStrategy interface. The constructor keeps its
 * own copy of the root, gives the controller a shared speaking-nodes map and builds the
 * controller's order from that root before any search runs. findFocus and focusInitial map action
 * codes onto the controller's next/previous and first/last searches, returning null for other
 * codes. recycle releases the root copy and the controller, so it belongs after the last search.
 */
package com.google.android.accessibility.utils.traversal;

import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.accessibility.utils.AccessibilityNodeInfoUtils;

import java.util.HashMap;
import java.util.Map;

public class OldListTraversalStrategy implements TraversalStrategy {

    /**
     * Copy obtained in the constructor; stays null when no root is given, and initOrder then still
     * runs with null.
     */
    private AccessibilityNodeInfoCompat mRootNode;
    private final ListTraversalController mController;
    /**
     * The controller holds this same map instance and getSpeakingNodesCache returns it, so callers
     * and the controller work on one map.
     */
    private final Map<AccessibilityNodeInfoCompat, Boolean> mSpeakingNodesCache;


    public OldListTraversalStrategy(AccessibilityNodeInfoCompat root) {
        if (root != null) {
            mRootNode = AccessibilityNodeInfoCompat.obtain(root);
        }

        mSpeakingNodesCache = new HashMap<>();
        mController = new ListTraversalController();
        mController.setSpeakNodesCache(mSpeakingNodesCache);
        mController.initOrder(mRootNode, false);
    }

    /**
     * nodeCopy is recycled in finally even if findNext throws; the returned node is not.
     */
    private AccessibilityNodeInfoCompat focusNext(AccessibilityNodeInfoCompat node) {
        final AccessibilityNodeInfoCompat nodeCopy = AccessibilityNodeInfoCompat.obtain(node);
        try {
            return mController.findNext(nodeCopy);
        } finally {
            AccessibilityNodeInfoUtils.recycleNodes(nodeCopy);
        }
    }

    private AccessibilityNodeInfoCompat focusPrevious(AccessibilityNodeInfoCompat node) {
        final AccessibilityNodeInfoCompat nodeCopy = AccessibilityNodeInfoCompat.obtain(node);
        try {
            return mController.findPrevious(nodeCopy);
        } finally {
            AccessibilityNodeInfoUtils.recycleNodes(nodeCopy);
        }
    }

    @Override
    public AccessibilityNodeInfoCompat findFocus(AccessibilityNodeInfoCompat node, int action) {
        // 1 searches forward, 2 searches backward
        switch (action) {
            case 1:
                return focusNext(node);
            case 2:
                return focusPrevious(node);
            // Any other code, for example 0, leaves the switch and yields null.
            default: // fall out
        }

        return null;
    }

    @Override
    public AccessibilityNodeInfoCompat focusInitial(AccessibilityNodeInfoCompat node, int action) {
        // Unlike findFocus, the caller's node goes to the controller without a copy: 1 asks for
        // the first node, 2 for the last.
        if (action == 1) {
            return mController.findFirst(node);
        } else if (action == 2) {
            return mController.findLast(node);
        } else {
            return null;
        }
    }

    @Override
    public Map<AccessibilityNodeInfoCompat, Boolean> getSpeakingNodesCache() {
        return mSpeakingNodesCache;
    }

    @Override
    public void recycle() {
        if (mRootNode != null) {
            AccessibilityNodeInfoUtils.recycleNodes(mRootNode);
        }
        // Runs even when no root copy exists.
        mController.recycle();
    }
}
