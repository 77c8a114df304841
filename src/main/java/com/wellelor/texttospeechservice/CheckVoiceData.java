/*
 * Activity that answers the TTS check-voice-data request. It reads the requested voices from the
 * intent, matches them against the fixed SUPPORTED_VOICES list, and returns available and
 * unavailable lists with a pass, fail or missing-data code before finishing. An empty request is
 * treated as a request for every supported voice.
 */
package com.wellelor.texttospeechservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class CheckVoiceData extends Activity {

    public static final String TAG = "CheckVoiceData";
    /**
     * Keys are a language code and a country code joined by a hyphen, such as "zho-CHN"; matching
     * uses exact, case-sensitive equals.
     */
    public static final String[] SUPPORTED_VOICES = {"zho-CHN", "eng-USA"};

    /**
     * Always returns a new list; it is empty when the extra is absent, and null or empty entries
     * are dropped.
     */
    public final List<String> getRequestedVoices(Intent intent) {
        ArrayList<String> originalRequestedVoices =
                intent.getStringArrayListExtra(
                        TextToSpeech.Engine.EXTRA_CHECK_VOICE_DATA_FOR);

        ArrayList<String> result = new ArrayList<>();
        if (originalRequestedVoices != null) {
            for (String voice : originalRequestedVoices) {
                if (!TextUtils.isEmpty(voice)) {
                    result.add(voice);
                }
            }
        }
        return result;
    }

    /**
     * Every voice counts as available, so unavailableVoices stays empty and the MISSING_DATA
     * result is never produced with this body.
     */
    public final boolean isVoiceAvailable(String voice) {
        return true;
    }

    public final boolean isSupportedVoice(String voice) {
        for (String supportedVoice : SUPPORTED_VOICES) {
            if (supportedVoice.equals(voice)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int result = TextToSpeech.Engine.CHECK_VOICE_DATA_PASS;
        Intent intent = this.getIntent();
        List<String> requestedVoices = getRequestedVoices(intent);

        if (requestedVoices.isEmpty()) {
            requestedVoices = Arrays.asList(SUPPORTED_VOICES);
        }

        ArrayList<String> availableVoices = new ArrayList<>();
        ArrayList<String> unavailableVoices = new ArrayList<>();
        Iterator<String> iterator = requestedVoices.iterator();

        // Voices not in SUPPORTED_VOICES are added to neither list, so they are silently left out
        // of the reply.
        while (iterator.hasNext()) {
            String requestedVoice = iterator.next();
            if (this.isSupportedVoice(requestedVoice)) {
                if (this.isVoiceAvailable(requestedVoice)) {
                    availableVoices.add(requestedVoice);
                } else {
                    unavailableVoices.add(requestedVoice);
                }
            }
        }

        // Example: a request for only "fra-FRA" leaves availableVoices empty and gives FAIL; a
        // request for "eng-USA" and "fra-FRA" gives PASS with only "eng-USA" listed.
        if (!requestedVoices.isEmpty() && availableVoices.isEmpty()) {
            result = TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL;
        } else if (!unavailableVoices.isEmpty()) {
            result = TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA;
        }

        Intent returnData = new Intent();
        returnData.putStringArrayListExtra(
                TextToSpeech.Engine.EXTRA_AVAILABLE_VOICES, availableVoices);
        returnData.putStringArrayListExtra(
                TextToSpeech.Engine.EXTRA_UNAVAILABLE_VOICES, unavailableVoices);
        this.setResult(result, returnData);
        this.finish();
    }
}
