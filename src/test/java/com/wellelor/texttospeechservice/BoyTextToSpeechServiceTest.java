package com.wellelor.texttospeechservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.wellelor.utils.ParcelableTTSSetting;

import org.junit.Before;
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
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import fallbackengine.DefaultTtsEngine;

/**
 * The engine service as a TextToSpeech client reaches it: Robolectric creates the service and
 * hands its binder to bindService; the client's own (unshadowed) connection and speak code run.
 */
@RunWith(RobolectricTestRunner.class)
public class BoyTextToSpeechServiceTest {

    /** The platform's TextToSpeech code, under Robolectric's shadow. */
    @ForType(TextToSpeech.class)
    interface RealTextToSpeech {
        @Direct
        int initTts();

        @Direct
        int speak(CharSequence text, int queueMode, Bundle params, String utteranceId);
    }

    private Application app;
    private BoyTextToSpeechService service;

    @Before
    public void createService() {
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(BoyTextToSpeechService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BoyTextToSpeechService.class),
                service.onBind(new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE)));
    }

    private TextToSpeech connect() throws InterruptedException {
        AtomicInteger status = new AtomicInteger(Integer.MIN_VALUE);
        TextToSpeech tts = new TextToSpeech(app, status::set, app.getPackageName());
        // Bind the engine directly (no system TTS manager here), then run the real connection.
        ReflectionHelpers.setField(tts, "mIsSystem", false);
        reflector(RealTextToSpeech.class, tts).initTts();
        waitFor(() -> status.get() != Integer.MIN_VALUE);
        assertEquals(TextToSpeech.SUCCESS, status.get());
        return tts;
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
    public void clientBindsTheEngineAndGetsItsLanguages() throws Exception {
        TextToSpeech tts = connect();
        HashSet<String> languages = new HashSet<>();
        for (Locale locale : tts.getAvailableLanguages()) {
            languages.add(locale.getLanguage());
        }
        assertEquals(new HashSet<>(Arrays.asList("zh", "en")), languages);
        assertTrue(service.engine instanceof DefaultTtsEngine);
    }

    @Test
    public void synthesisIsAnsweredWithDoneAndNoAudioBehindTheShutGate() throws Exception {
        TextToSpeech tts = connect();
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
        assertEquals(TextToSpeech.SUCCESS, reflector(RealTextToSpeech.class, tts)
                .speak("你好 hello", TextToSpeech.QUEUE_ADD, null, "u1"));
        waitFor(() -> !events.isEmpty());
        assertEquals(Collections.singletonList("done u1"), events);
    }

    @Test
    public void settingsReachTheEngineAndNoSwitchWhileUnverified() {
        List<Object> got = new ArrayList<>();
        service.engine = new DefaultTtsEngine(app) {
            @Override
            public void updateSettings(Bundle bundle) {
                got.add(bundle.getParcelable("tts"));
            }

            @Override
            public void setVerifyStatus(int status) {
                got.add(status);
            }
        };
        DefaultTtsEngine engine = (DefaultTtsEngine) service.engine;
        ParcelableTTSSetting setting = new ParcelableTTSSetting();
        setting.engineName = "com.wellelor.voiceback";
        app.sendBroadcast(new Intent("com.wellelor.action.setting_change").putExtra("tts", setting));
        // The settings provider's change: the service re-reads the verification state.
        app.getContentResolver().notifyChange(
                Uri.parse("content://com.wellelor.voiceback.BaoyiProvider/settings"), null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(setting, -1), got);
        assertSame(engine, service.engine);
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertTrue(!BoyTextToSpeechService.ACTION_BUILTIN_ENGINE_SWITCHED.equals(sent.getAction()));
        }
    }
}
