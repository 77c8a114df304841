package com.wellelor.voiceback.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellelor.jni.JNIUtil;
import com.wellelor.texttospeechservice.SynthProxy;
import com.wellelor.tts.NativeTTS;

public class DateChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Reloads only while JNIUtil.type is negative; otherwise the broadcast is ignored.
		if (JNIUtil.type < 0) {
			PrefsHelper prefs = PrefsHelper.getInstance(context);
			PlayerHelper player = PlayerHelper.getInstance(context);
			JNIUtil.JniReload();
			NativeTTS.JniReload();
			SynthProxy.JniReload();
			// Settings are applied after the reloads, each only when its helper exists.
			if (prefs != null) {
				SynthProxy.applyPrefs(prefs);
			}
			if (player != null)
				NativeTTS.applyPlayer(player);
		}
	}
}
