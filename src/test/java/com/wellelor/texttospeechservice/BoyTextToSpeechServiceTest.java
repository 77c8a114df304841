/*
 * Exercises the TTS engine service as a platform client, broadcasts and content changes reach it.
 * Each test builds a fresh service. Two tests connect a real TextToSpeech through EngineClient and
 * check the languages it reports and the events one utterance produces. The third test replaces
 * the engine with one that records its calls, then sends a setting-change broadcast and a
 * settings-provider change and checks which calls arrived, in order.
 */
package com.wellelor.texttospeechservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.wellelor.utils.ParcelableTTSSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import fallbackengine.DefaultTtsEngine;

/**
 * The engine service as a TextToSpeech client reaches it: Robolectric creates the service and
 * hands its binder to bindService; the client's own (unshadowed) connection and speak code run.
 */
@RunWith(RobolectricTestRunner.class)
public class BoyTextToSpeechServiceTest {

    private Application app;
    private BoyTextToSpeechService service;

    @Before
    public void createService() {
        app = RuntimeEnvironment.getApplication();
        // create() runs only onCreate; binding is left to EngineClient.connect.
        service = Robolectric.buildService(BoyTextToSpeechService.class).create().get();
    }

    @Test
    public void clientBindsTheEngineAndGetsItsLanguages() throws Exception {
        TextToSpeech tts = EngineClient.connect(app, service);
        HashSet<String> languages = new HashSet<>();
        for (Locale locale : tts.getAvailableLanguages()) {
            languages.add(locale.getLanguage());
        }
        assertEquals(new HashSet<>(Arrays.asList("zh", "en")), languages);
        assertTrue(service.engine instanceof DefaultTtsEngine);
    }

    @Test
    public void synthesisIsAnsweredWithDoneAndNoAudioBehindTheShutGate() throws Exception {
        TextToSpeech tts = EngineClient.connect(app, service);
        List<String> events = EngineClient.speak(tts, "你好 hello", "u1");
        // speak returns as soon as the first event arrives, so "done u1" must be the first event
        // and the only one logged by then.
        assertEquals(Collections.singletonList("done u1"), events);
    }

    @Test
    public void settingsReachTheEngineAndNoSwitchWhileUnverified() {
        List<Object> got = new ArrayList<>();
        // The replacement records each "tts" parcelable from an updateSettings bundle and each
        // verify status it is given, in call order.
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
        // Kept so the check below can show that neither change made the service swap in a
        // different engine.
        DefaultTtsEngine engine = (DefaultTtsEngine) service.engine;
        ParcelableTTSSetting setting = new ParcelableTTSSetting();
        setting.engineName = "com.wellelor.voiceback";
        app.sendBroadcast(new Intent("com.wellelor.action.setting_change").putExtra("tts", setting));
        // The settings provider's change: the service re-reads the verification state.
        app.getContentResolver().notifyChange(
                Uri.parse("content://com.wellelor.voiceback.BaoyiProvider/settings"), null);
        // The broadcast receiver and the content observer both run on the main looper, so neither
        // call reaches the engine before this idle.
        shadowOf(Looper.getMainLooper()).idle();

        // The broadcast's setting must come first, then status -1 from the provider change.
        assertEquals(Arrays.asList(setting, -1), got);
        assertSame(engine, service.engine);
        // No broadcast the app sent may carry ACTION_BUILTIN_ENGINE_SWITCHED.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertTrue(!BoyTextToSpeechService.ACTION_BUILTIN_ENGINE_SWITCHED.equals(sent.getAction()));
        }
    }
}
