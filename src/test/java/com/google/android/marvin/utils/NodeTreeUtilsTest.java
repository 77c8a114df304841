/*
 * A Robolectric test checks that NodeTreeUtils.findNodeByViewId skips a null child and still finds
 * a later node with the requested view id.
 */
package com.google.android.marvin.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.accessibility.AccessibilityNodeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NodeTreeUtilsTest {

    @Test
    public void searchGoesPastAChildThatIsGone() {
        AccessibilityNodeInfo root = new AccessibilityNodeInfo();
        AccessibilityNodeInfo ok = new AccessibilityNodeInfo();
        ok.setViewIdResourceName("com.example.mail:id/ok");
        shadowOf(root).addChild(new AccessibilityNodeInfo());
        shadowOf(root).addChild(ok);
        // The host answers null for the first child, as for a view that has just gone.
        ReflectionHelpers.<List<AccessibilityNodeInfo>>getField(shadowOf(root), "children").set(0, null);
        assertEquals("com.example.mail:id/ok",
                NodeTreeUtils.findNodeByViewId(root, "com.example.mail:id/ok").getViewIdResourceName());
    }
}
