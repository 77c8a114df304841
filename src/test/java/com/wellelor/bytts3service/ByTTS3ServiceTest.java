package com.wellelor.bytts3service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.speech.tts.TextToSpeech;

import com.wellelor.texttospeechservice.EngineClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Engine 3 as a TextToSpeech client reaches it: the platform binds the service with the
 * TTS_SERVICE intent (the manifest gives it no filter, so the test hands its binder to bindService).
 */
@RunWith(RobolectricTestRunner.class)
public class ByTTS3ServiceTest {

    @Test
    public void answersLanguagesAndEndsSynthesisWithDoneBehindTheShutGate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An installed app is signed (the host's part); the engine sends the signature to its licence check.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3})};
        ByTTS3Service service = Robolectric.buildService(ByTTS3Service.class).create().get();
        TextToSpeech tts = EngineClient.connect(app, service);

        Set<String> languages = new HashSet<>();
        for (Locale locale : tts.getAvailableLanguages()) {
            languages.add(locale.getLanguage());
        }
        assertEquals(new HashSet<>(Arrays.asList("zh", "en")), languages);

        List<String> events = EngineClient.speak(tts, "你好 hello [c2]", "u1");
        assertEquals(Collections.singletonList("done u1"), events);
    }
}
