package com.google.android.accessibility.utils.traversal;

import android.support.v4.view.z.c_2;

import com.google.android.accessibility.utils.AccessibilityNodeInfoUtils;

import java.util.HashMap;
import java.util.Map;

public class OldListTraversalStrategy implements TraversalStrategy {

    private c_2 mRootNode;
    private final ListTraversalController mController;
    private final Map<c_2, Boolean> mSpeakingNodesCache;


    /**
     * A null root leaves mRootNode null, which initOrder still receives and recycle skips.
     */
    public OldListTraversalStrategy(c_2 root) {
        if (root != null) {
            mRootNode = c_2.a(root);
        }

        mSpeakingNodesCache = new HashMap<>();
        mController = new ListTraversalController();
        // Set before initOrder, so the controller works on the same map the getter returns.
        mController.setSpeakNodesCache(mSpeakingNodesCache);
        mController.initOrder(mRootNode, false);
    }

    /**
     * node2 is recycled in finally even if findNext throws; the returned node is not.
     */
    private c_2 focusNext(c_2 node) {
        final c_2 node2 = c_2.a(node);
        try {
            return mController.findNext(node2);
        } finally {
            AccessibilityNodeInfoUtils.recycleNodes(node2);
        }
    }

    private c_2 focusPrevious(c_2 node) {
        final c_2 nodeCopy = c_2.a(node);
        try {
            return mController.findPrevious(nodeCopy);
        } finally {
            AccessibilityNodeInfoUtils.recycleNodes(nodeCopy);
        }
    }

    @Override
    public c_2 findFocus(c_2 node, int action) {
        // 1 searches forward, 2 searches backward
        switch (action) {
            case 1:
                return focusNext(node);
            case 2:
                return focusPrevious(node);
            default: // fall out
        }

        return null;
    }

    @Override
    public c_2 focusInitial(c_2 node, int action) {
        // Same action codes as findFocus; any other action returns null.
        if (action == 1) {
            return mController.findFirst(node);
        } else if (action == 2) {
            return mController.findLast(node);
        } else {
            return null;
        }
    }

    @Override
    public Map<c_2, Boolean> getSpeakingNodesCache() {
        return mSpeakingNodesCache;
    }

    @Override
    public void recycle() {
        if (mRootNode != null) {
            AccessibilityNodeInfoUtils.recycleNodes(mRootNode);
        }
        // The controller is recycled whether or not a root was set.
        mController.recycle();
    }
}
