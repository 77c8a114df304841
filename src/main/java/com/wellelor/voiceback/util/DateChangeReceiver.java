/*
 * When JNIUtil.type is negative, loads the TTS and speech settings, reloads the three native
 * components, and then reapplies whichever settings loaded.
 */
package com.wellelor.voiceback.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellelor.jni.JNIUtil;
import com.wellelor.texttospeechservice.SynthProxy;
import com.wellelor.tts.NativeTTS;
import com.wellelor.utils.SpeechParams;
import com.wellelor.utils.TtsSettings;

public class DateChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent action is not checked, so any broadcast delivered here takes this path.
		if (JNIUtil.type < 0) {
			// The settings are read before the reloads so they are available to reapply
			// afterwards.
			TtsSettings prefs = TtsSettings.load(context);
			SpeechParams player = SpeechParams.load(context);
			JNIUtil.JniReload();
			NativeTTS.JniReload();
			SynthProxy.JniReload();
			// Settings are applied after the reloads, each only when it was loaded.
			if (prefs != null) {
				SynthProxy.applyTtsSettings(prefs);
			}
			if (player != null)
				NativeTTS.applySpeechParams(player);
		}
	}
}
