package com.baidu.voicesearchsdk.voice;

/**
 * State of the voice engine: 0 idle, 1 while a recognition runs. The wake-up mode tells how the
 * last wake-up came: 3 during a voice session, 4 outside one.
 */
public class VoiceEngine {

    public static final int STATE_IDLE = 0;
    public static final int STATE_LISTENING = 1;

    private static final VoiceEngine instance = new VoiceEngine();

    private volatile int state = STATE_IDLE;
    private volatile int wakeUpMode;

    public static VoiceEngine getInstance() {
        return instance;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setWakeUpMode(int wakeUpMode) {
        this.wakeUpMode = wakeUpMode;
    }
}
