package com.wellelor.voiceback;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.content.Intent;
import android.graphics.Path;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.wellelor.adapter.AdapterRepository;
import com.wellelor.voiceback.event.MessageEvent;
import com.wellelor.voiceback.util.SettingsUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import command.CommandFile;
import command.CommandRunner;
import config.CommandConfig;

/**
 * The screen reader: an accessibility service that speaks through SpeechController.
 */
public class BoyhoodVoiceBackService extends AccessibilityService {

    private static BoyhoodVoiceBackService instance;

    private SpeechController speechController;
    private CursorController cursorController;
    private boolean serviceReady;
    private ExpressMenu expressMenu;

    public static BoyhoodVoiceBackService getInstance() {
        return instance;
    }

    /** True while the service is connected to the system. */
    public static boolean isServiceActive() {
        return instance != null && instance.serviceReady;
    }

    public static boolean isRunning() {
        return isServiceActive();
    }

    public static SpeechController getSpeechController() {
        return instance == null ? null : instance.speechController;
    }

    public boolean isServiceReady() {
        return serviceReady;
    }

    public CursorController getCursorController() {
        return cursorController;
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        speechController = new SpeechController(this);
        cursorController = new CursorController();
        instance = this;
        serviceReady = true;
        expressMenu = ExpressMenu.register(this);
        EventBus.getDefault().register(this);
    }

    /** Speaks every text of the active window, top to bottom. */
    public void readFullScreen() {
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root != null) {
            speak(cursorController.collectText(root));
        }
    }

    public void speak(String text) {
        speechController.speak(text, SpeechController.QUEUE_FLUSH, 0);
    }

    /** Runs the config named appName of a command file (README, "Command files"). */
    public void applyCommandConfig(String appName, CommandFile file) {
        new CommandRunner(this, file.getSteps(appName)).start(appName);
    }

    /** Runs the command of the device's command file. */
    public void executeConfigCommand(String command, CommandConfig config) {
        applyCommandConfig(command, config);
    }

    public void onBootCompleted() {
        speak(getString(R.string.app_name));
    }

    /**
     * A touched node gets accessibility focus, and a focused node is spoken: its description in
     * the front app's adapter file while hover adaptation is on, else its text.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        int type = event.getEventType();
        AccessibilityNodeInfo node = type == AccessibilityEvent.TYPE_VIEW_HOVER_ENTER
                || type == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED ? event.getSource() : null;
        if (node == null) {
            return;
        }
        if (type == AccessibilityEvent.TYPE_VIEW_HOVER_ENTER) {
            node.performAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS);
        } else {
            String description = SettingsUtil.getBoolean(this, "horver_adapter")
                    ? new AdapterRepository(this).describe(node) : null;
            speechController.speak(description != null ? description : CursorController.label(node),
                    SpeechController.QUEUE_FLUSH, 0);
        }
    }

    /**
     * Hands each gesture on to the gesture tutorial, which listens while it is open, and to the
     * express menu's shortcut.
     */
    @Override
    protected boolean onGesture(int gestureId) {
        sendBroadcast(new Intent("com.wellelor.action.NOTIFY_GESTURE").setPackage(getPackageName())
                .putExtra("gesture_id", gestureId));
        expressMenu.onGesture(gestureId);
        return true;
    }

    @Override
    protected boolean onKeyEvent(KeyEvent event) {
        expressMenu.onKeyEvent(event);
        return false;
    }

    /** A tap on an element of the virtual screen (code 1003) taps the screen at its point. */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        if (event.code == 1003) {
            Path path = new Path();
            path.moveTo(event.x, event.y);
            dispatchGesture(new GestureDescription.Builder()
                    .addStroke(new GestureDescription.StrokeDescription(path, 0, 1)).build(), null, null);
        }
    }

    @Override
    public void onInterrupt() {
        speechController.stop();
    }

    @Override
    public void onDestroy() {
        serviceReady = false;
        EventBus.getDefault().unregister(this);
        if (expressMenu != null) {
            unregisterReceiver(expressMenu);
        }
        if (instance == this) {
            instance = null;
        }
        if (speechController != null) {
            speechController.shutdown();
        }
        super.onDestroy();
    }
}
