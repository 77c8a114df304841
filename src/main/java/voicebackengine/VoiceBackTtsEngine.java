/*
 * Maps the TtsEngine calls one to one onto a SynthProxy built from the context at construction.
 * Language queries, synthesis, stop and release all go to that proxy, and the two settings hooks
 * do nothing here.
 */
package voicebackengine;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.SynthesisCallback;
import android.speech.tts.SynthesisRequest;

import com.wellelor.texttospeechservice.BoyTextToSpeechService;
import com.wellelor.texttospeechservice.SynthProxy;

import ttsengine.TtsEngine;

/**
 * The app's own Chinese and English engine, through SynthProxy.
 */
public class VoiceBackTtsEngine implements TtsEngine {
    private final SynthProxy synthProxy;

    public VoiceBackTtsEngine(Context context, BoyTextToSpeechService service) {
        this.synthProxy = new SynthProxy(context);
    }

    @Override
    public String[] getLanguage() {
        return synthProxy.getLastVoiceParams();
    }

    @Override
    public int isLanguageAvailable(String lang, String country, String variant) {
        return synthProxy.checkLanguage(lang, country, variant);
    }

    @Override
    public int loadLanguage(String lang, String country, String variant) {
        // Unlike isLanguageAvailable, this asks the proxy to cache the voice as well as check it.
        return synthProxy.checkAndCacheVoice(lang, country, variant);
    }

    @Override
    public void synthesizeText(SynthesisRequest request, SynthesisCallback callback) {
        synthProxy.speak(request, callback);
    }

    @Override
    public void stop() {
        synthProxy.stop();
    }

    @Override
    public void release() {
        // The proxy is shut down, not just stopped; the engine holds no other resource.
        synthProxy.shutdown();
    }

    @Override
    public void updateSettings(Bundle bundle) {
        // SynthProxy receives the same settings broadcast itself and applies it.
    }

    @Override
    public void setVerifyStatus(int status) {
        // SynthProxy keeps its own licence check (the signature type).
    }
}
