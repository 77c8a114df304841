package com.wellelor.tts.data;

import android.content.Context;

import com.wellelor.utils.ResourceChecker;

/**
 * Installs the voice data of the Chinese and English engines into the app's files folder.
 */
public class VoiceDataInstaller {

	/** 1 when both voice data files are installed, 0 otherwise. */
	public static int checkInstall(Context context) {
		return context.getFileStreamPath("resource2.irf").exists()
				&& context.getFileStreamPath("en_resource.irf").exists() ? 1 : 0;
	}

	public static void install(Context context) {
		ResourceChecker.prepareChineseResource(context);
		ResourceChecker.prepareEnglishResource(context);
	}
}
