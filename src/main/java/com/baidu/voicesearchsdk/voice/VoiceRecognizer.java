package com.baidu.voicesearchsdk.voice;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.baidu.voicesearchsdk.utils.VoiceLog;

import java.util.ArrayList;

/**
 * The SDK's one recognizer, handing the speech to the platform's SpeechRecognizer. One
 * recognition runs at a time; a new start cancels the one before. While it runs,
 * VoiceEngine's state is listening, and a lost network ends it with ERROR_NETWORK.
 * Call it on the main thread.
 */
public class VoiceRecognizer {

    private static final String TAG = "VoiceRecognizer";
    /** The words of a partial result that may still change, beside RESULTS_RECOGNITION. */
    private static final String UNSTABLE_TEXT = "android.speech.extra.UNSTABLE_TEXT";

    public interface Listener {
        void onResult(String text);

        /** @param error a SpeechRecognizer.ERROR_* code */
        void onError(int error);

        /** The microphone is open. */
        default void onReady() {
        }

        /** @param rmsDb the loudness of the speech, in dB */
        default void onVolume(float rmsDb) {
        }

        /**
         * The speech heard so far: the words that are settled, then those that may still change.
         */
        default void onPartialResult(String stable, String unstable) {
        }

        default void onEndOfSpeech() {
        }
    }

    private static VoiceRecognizer instance;

    private final Context context;
    private SpeechRecognizer recognizer;
    private Listener listener;
    private NetWorkBroadcastReceiver networkReceiver;

    private VoiceRecognizer(Context context) {
        this.context = context;
    }

    public static synchronized VoiceRecognizer getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new VoiceRecognizer(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Creates the platform recognizer ahead of the first recognition.
     */
    public void prepare() {
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(context);
            recognizer.setRecognitionListener(new Relay());
        }
    }

    public void start(Listener l) {
        cancel();
        prepare();
        listener = l;
        VoiceEngine.getInstance().setState(VoiceEngine.STATE_LISTENING);
        networkReceiver = new NetWorkBroadcastReceiver(context, new NetWorkBroadcastReceiver.NetworkStateListener() {
            @Override
            public void onNetworkChanged(boolean isConnected) {
                if (!isConnected) {
                    recognizer.cancel();
                    finish(null, SpeechRecognizer.ERROR_NETWORK);
                }
            }
        });
        context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        recognizer.startListening(intent);
    }

    /**
     * Stops listening; the result of what was heard still comes.
     */
    public void stop() {
        if (recognizer != null && listener != null) {
            recognizer.stopListening();
        }
    }

    /**
     * Ends the recognition without a result.
     */
    public void cancel() {
        if (recognizer != null && listener != null) {
            recognizer.cancel();
        }
        finish(null, 0);
    }

    private void finish(String text, int error) {
        Listener l = listener;
        listener = null;
        VoiceEngine.getInstance().setState(VoiceEngine.STATE_IDLE);
        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        if (l == null) {
            return;
        }
        if (text != null) {
            l.onResult(text);
        } else if (error != 0) {
            l.onError(error);
        }
    }

    private static String first(Bundle results, String key) {
        ArrayList<String> texts = results == null ? null : results.getStringArrayList(key);
        return texts == null || texts.isEmpty() ? "" : texts.get(0);
    }

    private class Relay implements RecognitionListener {
        @Override
        public void onResults(Bundle results) {
            finish(first(results, SpeechRecognizer.RESULTS_RECOGNITION), 0);
        }

        @Override
        public void onError(int error) {
            VoiceLog.e(TAG, "recognition error " + error);
            finish(null, error);
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
            if (listener != null) {
                listener.onReady();
            }
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            if (listener != null) {
                listener.onVolume(rmsdB);
            }
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
            if (listener != null) {
                listener.onEndOfSpeech();
            }
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            if (listener != null) {
                listener.onPartialResult(first(partialResults, SpeechRecognizer.RESULTS_RECOGNITION),
                        first(partialResults, UNSTABLE_TEXT));
            }
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}
