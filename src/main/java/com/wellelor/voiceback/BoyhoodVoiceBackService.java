package com.wellelor.voiceback;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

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

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    /** Hands each gesture on to the gesture tutorial, which listens while it is open. */
    @Override
    protected boolean onGesture(int gestureId) {
        sendBroadcast(new Intent("com.wellelor.action.NOTIFY_GESTURE").setPackage(getPackageName())
                .putExtra("gesture_id", gestureId));
        return true;
    }

    @Override
    public void onInterrupt() {
        speechController.stop();
    }

    @Override
    public void onDestroy() {
        serviceReady = false;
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
