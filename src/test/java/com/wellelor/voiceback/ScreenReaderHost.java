package com.wellelor.voiceback;

import static org.robolectric.Shadows.shadowOf;

import android.view.accessibility.AccessibilityNodeInfo;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

/**
 * The host's part for the screen reader in tests: the system connects the enabled service and
 * gives it the active window.
 */
public class ScreenReaderHost {

    public static ServiceController<BoyhoodVoiceBackService> connect(AccessibilityNodeInfo window) {
        ServiceController<BoyhoodVoiceBackService> controller = Robolectric.buildService(BoyhoodVoiceBackService.class).create();
        controller.get().onServiceConnected();
        shadowOf(controller.get()).setRootInActiveWindow(window);
        return controller;
    }

    /** A clickable node showing text: a click notes text in clicked, then runs opens if given. */
    public static AccessibilityNodeInfo node(String text, List<String> clicked, Runnable opens) {
        AccessibilityNodeInfo node = new AccessibilityNodeInfo();
        node.setText(text);
        node.setClickable(true);
        shadowOf(node).setOnPerformActionListener((action, arguments) -> {
            clicked.add(text);
            if (opens != null) {
                opens.run();
            }
            return action == AccessibilityNodeInfo.ACTION_CLICK;
        });
        return node;
    }
}
