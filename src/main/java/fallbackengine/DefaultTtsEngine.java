package fallbackengine;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.SynthesisCallback;
import android.speech.tts.SynthesisRequest;
import android.speech.tts.TextToSpeech;

import ttsengine.TtsEngine;

/**
 * The engine the service falls back to while the licensed engines are shut (no app id, or not
 * verified). It has no voice of its own: it answers for Chinese and English and ends every
 * request without audio.
 */
public class DefaultTtsEngine implements TtsEngine {
    private String[] language = {"zho", "CHN", ""};

    public DefaultTtsEngine(Context context) {
    }

    @Override
    public String[] getLanguage() {
        return language;
    }

    @Override
    public int isLanguageAvailable(String lang, String country, String variant) {
        if ("zho".equals(lang) || "eng".equals(lang)) {
            return TextToSpeech.LANG_AVAILABLE;
        }
        return TextToSpeech.LANG_NOT_SUPPORTED;
    }

    @Override
    public int loadLanguage(String lang, String country, String variant) {
        int result = isLanguageAvailable(lang, country, variant);
        if (result != TextToSpeech.LANG_NOT_SUPPORTED) {
            language = new String[]{lang, "", ""};
        }
        return result;
    }

    @Override
    public void synthesizeText(SynthesisRequest request, SynthesisCallback callback) {
        callback.done();
    }

    @Override
    public void stop() {
    }

    @Override
    public void release() {
    }

    @Override
    public void updateSettings(Bundle bundle) {
        // No voice, so no settings to apply.
    }

    @Override
    public void setVerifyStatus(int status) {
        // Nothing here is gated: the service replaces this engine once verified.
    }
}
