package com.wellelor.bytts3service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Engine 3 as a TextToSpeech client reaches it: the platform binds the service with the
 * TTS_SERVICE intent (the manifest gives it no filter, so the test hands its binder to bindService).
 */
@RunWith(RobolectricTestRunner.class)
public class ByTTS3ServiceTest {

    @ForType(TextToSpeech.class)
    interface RealTextToSpeech {
        @Direct
        int initTts();

        @Direct
        int speak(CharSequence text, int queueMode, Bundle params, String utteranceId);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void answersLanguagesAndEndsSynthesisWithDoneBehindTheShutGate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An installed app is signed (the host's part); the engine sends the signature to its licence check.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3})};
        ByTTS3Service service = Robolectric.buildService(ByTTS3Service.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ByTTS3Service.class),
                service.onBind(new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE)));
        AtomicInteger status = new AtomicInteger(Integer.MIN_VALUE);
        TextToSpeech tts = new TextToSpeech(app, status::set, app.getPackageName());
        ReflectionHelpers.setField(tts, "mIsSystem", false);
        reflector(RealTextToSpeech.class, tts).initTts();
        waitFor(() -> status.get() != Integer.MIN_VALUE);
        assertEquals(TextToSpeech.SUCCESS, status.get());

        Set<String> languages = new HashSet<>();
        for (Locale locale : tts.getAvailableLanguages()) {
            languages.add(locale.getLanguage());
        }
        assertEquals(new HashSet<>(Arrays.asList("zh", "en")), languages);

        List<String> events = Collections.synchronizedList(new ArrayList<>());
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String id) {
                events.add("start");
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
        reflector(RealTextToSpeech.class, tts).speak("你好 hello [c2]", TextToSpeech.QUEUE_ADD, null, "u1");
        waitFor(() -> !events.isEmpty());
        assertEquals(Collections.singletonList("done u1"), events);
    }
}
