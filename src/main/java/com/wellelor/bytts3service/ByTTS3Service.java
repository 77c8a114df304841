/*
 * An Android text-to-speech service that passes each engine callback to a single BYTTS3SynthProxy
 * built from the application context. Creation and teardown wrap the base service's own lifecycle.
 */
package com.wellelor.bytts3service;

import android.speech.tts.SynthesisCallback;
import android.speech.tts.SynthesisRequest;
import android.speech.tts.TextToSpeechService;
import com.wellelor.utils.AppContextUtils;

public class ByTTS3Service extends TextToSpeechService {

	private BYTTS3SynthProxy synthProxy;

	@Override
	public void onCreate() {
		// The proxy is created before super.onCreate so that any language callback made during the
		// base class's setup finds it.
		this.synthProxy = new BYTTS3SynthProxy(AppContextUtils.getAppContext(this));
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs after the base teardown and unregisters the proxy's receiver.
		this.synthProxy.destroy();
	}

	@Override
	protected String[] onGetLanguage() {
		return this.synthProxy.getLanguage();
	}

	@Override
	protected int onIsLanguageAvailable(String lang, String country, String variant) {
		return this.synthProxy.isLanguageAvailable(lang, country, variant);
	}

	@Override
	protected int onLoadLanguage(String lang, String country, String variant) {
		return this.synthProxy.loadLanguage(lang, country, variant);
	}

	@Override
	protected void onStop() {
		this.synthProxy.stopSpeaking();
	}

	@Override
	protected void onSynthesizeText(SynthesisRequest request, SynthesisCallback callback) {
		// Any exception during synthesis is reported through callback.error, and the service then
		// stops itself.
		try {
			this.synthProxy.synthesizeText(request, callback);
		} catch (Exception e) {
			callback.error();
			stopSelf();
		}
	}

}
