package com.baidu.voicesearchsdk.voice;

import android.content.Context;
import android.content.Intent;

import com.baidu.voicesearchsdk.VoiceSearchManager;
import com.baidu.voicesearchsdk.api.WakeUpCallback;
import com.baidu.voicesearchsdk.view.EmptyActivity;
import com.wellelor.stub.wakeup.WakeWordEngine;

/**
 * The wake-up session: the wake-word engine and its events, handed to the WakeUpCallback set on
 * VoiceStateManager (EmptyActivity, which starts the voice search on a wake-up), or, once it is
 * released, starting the voice search directly.
 */
public class VoiceSessionController {

    private static final VoiceSessionController instance = new VoiceSessionController();

    private WakeWordEngine engine;

    public static VoiceSessionController getInstance() {
        return instance;
    }

    /**
     * Opens EmptyActivity with its permission extra: it asks for the microphone and then starts
     * listening through VoiceStateManager.startWakeUp.
     */
    public void startWakeUp() {
        Context context = VoiceSearchManager.getApplicationContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra(EmptyActivity.EXTRA_GET_PERMISSION, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    synchronized void listen() {
        if (engine != null) {
            return;
        }
        engine = new WakeWordEngine();
        engine.start(new WakeWordEngine.Listener() {
            @Override
            public void onReady() {
                WakeUpCallback callback = VoiceStateManager.getInstance().getWakeUpCallback();
                if (callback != null) {
                    callback.onWakeUpInitSuccess();
                }
            }

            @Override
            public void onWakeUp(String word) {
                WakeUpCallback callback = VoiceStateManager.getInstance().getWakeUpCallback();
                if (callback != null) {
                    callback.onWakeUpSuccess();
                    callback.onWakeUpRecognitionStart(word);
                } else {
                    // The screen was released while wake-up stays on: start the voice search as it would.
                    VoiceSearchManager.getInstance().startWakeUpEntryVoiceSearch();
                }
            }

            @Override
            public void onError(String json) {
                synchronized (VoiceSessionController.this) {
                    engine = null;
                }
                WakeUpCallback callback = VoiceStateManager.getInstance().getWakeUpCallback();
                if (callback != null) {
                    callback.onWakeUpError(json);
                }
            }
        });
    }

    /**
     * Stops listening; the callback hears onWakeUpFinish.
     */
    public void stopWakeUp() {
        synchronized (this) {
            if (engine == null) {
                return;
            }
            engine.stop();
            engine = null;
        }
        WakeUpCallback callback = VoiceStateManager.getInstance().getWakeUpCallback();
        if (callback != null) {
            callback.onWakeUpFinish();
        }
    }

    /**
     * Ends the session of the callback's screen: the callback is dropped; wake-up listens on until
     * stopWakeUp, and a wake word then starts the voice search itself.
     */
    public synchronized void release() {
        VoiceStateManager.getInstance().setWakeUpCallback(null);
    }
}
