/*
 * Starts the engine's voice-data activities by intent, as the TTS settings do, and checks the
 * results they set. start resolves the intent to one of this app's activities through the package
 * manager, loads that class by name and creates it with the intent. The result code and result
 * intent are then read from its shadow. check builds the voice-data check intent for a given list
 * of voices.
 */
package com.wellelor.texttospeechservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** The engine's voice-data activities, started by their intents as the TTS settings start them. */
@RunWith(RobolectricTestRunner.class)
public class VoiceDataActivitiesTest {

    @SuppressWarnings("unchecked")
    private ShadowActivity start(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityInfo info = app.getPackageManager().resolveActivity(
                intent.setPackage(app.getPackageName()), PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
        // Only create() runs, so each activity must set its result during onCreate.
        return shadowOf(Robolectric.buildActivity(type, intent).create().get());
    }

    private ShadowActivity check(String... voices) throws Exception {
        return start(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA).putStringArrayListExtra(
                TextToSpeech.Engine.EXTRA_CHECK_VOICE_DATA_FOR, new ArrayList<>(Arrays.asList(voices))));
    }

    @Test
    public void voiceDataCheckAnswersWithTheSupportedVoices() throws Exception {
        // Of the two voices asked for, only "zho-CHN" must come back as available, with a PASS
        // result.
        ShadowActivity result = check("zho-CHN", "fra-FRA");
        assertEquals(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, result.getResultCode());
        assertEquals(Collections.singletonList("zho-CHN"), result.getResultIntent()
                .getStringArrayListExtra(TextToSpeech.Engine.EXTRA_AVAILABLE_VOICES));

        // When none of the requested voices is supported, the check must answer FAIL.
        assertEquals(TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, check("fra-FRA").getResultCode());
    }

    @Test
    public void sampleTextIsReturned() throws Exception {
        ShadowActivity result = start(new Intent(TextToSpeech.Engine.ACTION_GET_SAMPLE_TEXT));
        // The sample-text activity answers with LANG_AVAILABLE as its result code and the app's
        // sample_text string as the text.
        assertEquals(TextToSpeech.LANG_AVAILABLE, result.getResultCode());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sample_text),
                result.getResultIntent().getStringExtra(TextToSpeech.Engine.EXTRA_SAMPLE_TEXT));
    }
}
