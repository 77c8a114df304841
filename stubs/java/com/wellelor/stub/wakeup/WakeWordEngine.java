package com.wellelor.stub.wakeup;

/**
 * Stand-in for the device-side wake-word engine of the voice-search SDK (a native hot-word
 * detector that no registry serves). It does not listen to the microphone: once started it
 * reports ready, and it reports a wake-up or an error only when told through wakeUp or fail.
 */
public class WakeWordEngine {

    public interface Listener {
        void onReady();

        void onWakeUp(String word);

        /** @param json the engine's error, {"error":..,"sub_error":".."} */
        void onError(String json);
    }

    private static WakeWordEngine running;

    private Listener listener;

    /** The engine that is listening now, or null. */
    public static synchronized WakeWordEngine getRunning() {
        return running;
    }

    public void start(Listener listener) {
        this.listener = listener;
        synchronized (WakeWordEngine.class) {
            running = this;
        }
        listener.onReady();
    }

    public void stop() {
        synchronized (WakeWordEngine.class) {
            if (running == this) {
                running = null;
            }
        }
        listener = null;
    }

    /** Reports that the wake word was heard. */
    public void wakeUp(String word) {
        if (listener != null) {
            listener.onWakeUp(word);
        }
    }

    /** Reports an engine error; the engine stops. */
    public void fail(int error, String subError) {
        Listener l = listener;
        stop();
        if (l != null) {
            l.onError("{\"error\":" + error + ",\"sub_error\":\"" + subError + "\"}");
        }
    }
}
