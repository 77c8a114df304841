package ttsengine;

import android.os.Bundle;
import android.speech.tts.SynthesisCallback;
import android.speech.tts.SynthesisRequest;

/**
 * A speech engine that BoyTextToSpeechService speaks through; the service holds one at a time
 * and switches between them.
 */
public interface TtsEngine {

    /** The loaded language as {language, country, variant} (ISO 639-2 and 3166 alpha-3). */
    String[] getLanguage();

    int isLanguageAvailable(String lang, String country, String variant);

    int loadLanguage(String lang, String country, String variant);

    void synthesizeText(SynthesisRequest request, SynthesisCallback callback);

    void stop();

    void release();

    /** The extras of a settings broadcast (the settings under "tts"). */
    void updateSettings(Bundle bundle);

    /** The verification state: zero or more when verified, negative when not. */
    void setVerifyStatus(int status);
}
