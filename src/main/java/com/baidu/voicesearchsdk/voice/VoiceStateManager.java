package com.baidu.voicesearchsdk.voice;

import com.baidu.voicesearchsdk.api.WakeUpCallback;

/**
 * Whether a voice session runs, and who hears the wake-up events.
 */
public class VoiceStateManager {

    private static final VoiceStateManager instance = new VoiceStateManager();

    private WakeUpCallback wakeUpCallback;

    public static VoiceStateManager getInstance() {
        return instance;
    }

    public boolean isInSession() {
        return VoiceEngine.getInstance().getState() != VoiceEngine.STATE_IDLE;
    }

    public void setWakeUpCallback(WakeUpCallback callback) {
        wakeUpCallback = callback;
    }

    WakeUpCallback getWakeUpCallback() {
        return wakeUpCallback;
    }

    /**
     * Starts listening for the wake word (the microphone must be allowed).
     */
    public void startWakeUp() {
        VoiceSessionController.getInstance().listen();
    }
}
