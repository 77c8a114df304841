/* Stand-in for the ByteDance speech SDK's cloud speech engine: with no cloud service to reach,
 * initialising and synthesizing fail with an error code. */
package com.bytedance.speech.speechengine;

public class SpeechEngine {
    public static final int OK = 0;
    public static final int ERR_NOT_PREPARED = -1;
    public static final int ERR_NO_SERVICE = -2;

    public interface AudioListener {
        void onAudio(byte[] data, int length);
    }

    private final boolean prepared;

    SpeechEngine(boolean prepared) {
        this.prepared = prepared;
    }

    public int initEngine() {
        return prepared ? ERR_NO_SERVICE : ERR_NOT_PREPARED;
    }

    public int synthesize(String text, AudioListener listener) {
        return initEngine();
    }

    public void stop() {
    }

    public void destroyEngine() {
    }
}
