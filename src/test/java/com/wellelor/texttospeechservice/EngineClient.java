/*
 * Connects a real TextToSpeech to an engine service inside Robolectric and speaks through it.
 * connect registers the service's binder for bindService and turns off the system-manager path
 * through a private field. It then runs the platform's own initTts past the shadow and waits for a
 * SUCCESS status. speak installs a listener that logs each progress callback as a string, then
 * calls the unshadowed speak. waitFor is the shared polling loop that idles the main looper
 * between checks.
 */
package com.wellelor.texttospeechservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * A TextToSpeech client of an engine service, as the platform connects it: the test hands the
 * service's binder to bindService, then the client's own (unshadowed) connection and speak code run.
 */
public class EngineClient {

    /** The platform's TextToSpeech code, under Robolectric's shadow. */
    @ForType(TextToSpeech.class)
    interface RealTextToSpeech {
        @Direct
        int initTts();

        @Direct
        int speak(CharSequence text, int queueMode, Bundle params, String utteranceId);
    }

    public static TextToSpeech connect(Application app, Service engine) throws InterruptedException {
        // The binder is requested with the TTS service intent, and a bindService for the service's
        // component then receives it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, engine.getClass()),
                engine.onBind(new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE)));
        // MIN_VALUE stands for "no callback yet", distinct from both SUCCESS and ERROR, so the
        // wait below ends on the first status of either kind.
        AtomicInteger status = new AtomicInteger(Integer.MIN_VALUE);
        // The engine package is the app's own, matching the component whose binder was registered
        // above.
        TextToSpeech tts = new TextToSpeech(app, status::set, app.getPackageName());
        // Bind the engine directly (no system TTS manager here), then run the real connection.
        ReflectionHelpers.setField(tts, "mIsSystem", false);
        reflector(RealTextToSpeech.class, tts).initTts();
        waitFor(() -> status.get() != Integer.MIN_VALUE);
        // A status other than SUCCESS, such as ERROR, fails here rather than later at the first
        // speak.
        assertEquals(TextToSpeech.SUCCESS, status.get());
        return tts;
    }

    /** Speaks the text and returns the utterance's progress events once the first one came. */
    public static List<String> speak(TextToSpeech tts, String text, String id) throws InterruptedException {
        // Synchronized because the callbacks may arrive on another thread while the test thread
        // polls the list.
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String id) {
                events.add("start");
            }

            @Override
            public void onBeginSynthesis(String id, int rate, int format, int channels) {
                events.add("begin");
            }

            @Override
            public void onAudioAvailable(String id, byte[] audio) {
                events.add("audio");
            }

            @Override
            public void onDone(String id) {
                events.add("done " + id);
            }

            @Override
            public void onError(String id) {
                events.add("error");
            }
        });
        // The real speak call sends the request to the engine with QUEUE_ADD and no params bundle,
        // and it must be accepted with SUCCESS.
        assertEquals(TextToSpeech.SUCCESS, reflector(RealTextToSpeech.class, tts)
                .speak(text, TextToSpeech.QUEUE_ADD, null, id));
        // Returns once any event is logged; later callbacks may still append to the same list.
        waitFor(() -> !events.isEmpty());
        return events;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Allows ten seconds of wall-clock time; once they pass with the condition still false,
        // the assertion fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling before each sleep runs main-looper work that the condition may depend on.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
