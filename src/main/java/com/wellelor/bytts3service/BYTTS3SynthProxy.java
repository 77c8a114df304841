/*
 * Bridges Android TTS requests to two native engines: a Chinese one bound in this class and an
 * English one. The constructor sets ttsType from the app's signatures, installs voice data if
 * needed and creates each engine from its resource file. It then loads the saved settings, pushes
 * them to both engines and listens for settings-change broadcasts. synthesizeText cleans the text
 * and speaks it whole or segment by segment. destroy unregisters the receiver and frees the
 * engine.
 */
package com.wellelor.bytts3service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.AudioFormat;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import android.speech.tts.SynthesisCallback;
import android.speech.tts.SynthesisRequest;
import com.wellelor.jni.BaoyiJniLib;
import com.wellelor.tts.data.VoiceDataInstaller;
import com.wellelor.utils.ParcelableTTSSetting;
import com.wellelor.utils.ModeUtils;
import com.wellelor.utils.SpeechSegment;
import com.wellelor.utils.SegmentSplitter;
import com.wellelor.utils.SpeechParams;
import com.wellelor.utils.ResourceChecker;
import com.google.android.accessibility.utils.R;
import com.google.android.accessibility.utils.pronunciationcorrection.model.CorrectionManager;
import com.google.android.accessibility.utils.symbolcorrection.model.SymbolCorrectionManager;

import java.io.File;

public class BYTTS3SynthProxy {

	private static String TAG = BYTTS3SynthProxy.class.getSimpleName();

	static {
		System.loadLibrary("ttsengine3");
	}

	/**
	 * Sample rate announced to the callback in start, with 16-bit mono PCM.
	 */
	private static int SAMPLE_RATE = 16000;

	/**
	 * Null until loadLanguage first succeeds; it then holds language, country and an empty
	 * variant, and getLanguage returns it.
	 */
	private volatile String loadedLanguage[] = null;

	private Context context;

	private boolean lowVersion = false;

	public int ttsType;// 只有为 1 时才进行合成
	private SpeechParams settings;
	private BroadcastReceiver settingsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			if (bundle == null) {
				return;
			}
			ParcelableTTSSetting setting = bundle.getParcelable("tts");
			if (setting == null) {
				return;
			}
			// A broadcast that arrives while settings is null is ignored. Otherwise the listed
			// fields are copied into the shared object and re-sent to both engines.
			if (settings != null) {
				settings.chineseRole = setting.chineseRole;
				settings.chineseVolume = setting.chineseVolume;
				settings.chinesePitch = setting.chinesePitch;
				settings.chineseSpeed = setting.chineseSpeed;
				settings.readDigit = setting.readDigit;
				settings.chineseVolumeIncrease = setting.chineseVolumeIncrease;
				settings.chineseSpeakStyle = setting.chineseSpeakStyle;
				settings.chineseOption = setting.chineseOption;
				settings.englishRole = setting.englishRole;
				settings.englishVolume = setting.englishVolume;
				settings.englishPitch = setting.englishPitch;
				settings.englishSpeed = setting.englishSpeed;
				settings.readWord = setting.readWord;
				settings.englishVolumeIncrease = setting.englishVolumeIncrease;
				settings.englishSpeakStyle = setting.englishSpeakStyle;
				applySettings(settings);
			}
		}
	};

	public BYTTS3SynthProxy(Context context) {
		Log.i(TAG, "Constructor");

		this.context = context;

		String pkgName = this.context.getPackageName();
		PackageInfo pi;
		Signature[] ss = null;
		try {
			pi = this.context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
			ss = pi.signatures;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Each signature overwrites ttsType, so the value from the last signature is the one kept.
		for (Signature s : ss) {
			ttsType = BaoyiJniLib.call_getTTSType(s.hashCode());
		}
		// Voice data is installed whenever checkInstall returns anything other than 1.
		if (VoiceDataInstaller.checkInstall(this.context) != 1) {
			VoiceDataInstaller.install(this.context);
		}

		// The engine is created from the existing file, or only after prepareChineseResource
		// succeeds; if preparing fails, JniCreate is never called. The English block below follows
		// the same pattern.
		File file = this.context.getFileStreamPath("resource2.irf");
		if (file.exists()) {
			JniCreate(file.getAbsolutePath());
		} else {
			if (ResourceChecker.prepareChineseResource(this.context)) {
				JniCreate(this.context.getFileStreamPath("resource2.irf").getAbsolutePath());
			}
		}
		file = this.context.getFileStreamPath("en_resource.irf");
		if (file.exists()) {
			BYTTS3EnglishTTSJNIInterface.JniCreate(file.getAbsolutePath());
		} else {
			if (ResourceChecker.prepareEnglishResource(this.context)) {
				BYTTS3EnglishTTSJNIInterface.JniCreate(this.context.getFileStreamPath("en_resource.irf").getAbsolutePath());
			}
		}

		// An exception from loading or applying settings is logged and also skips the receiver
		// registration that follows.
		try {
			settings = SpeechParams.load(context);
			if (settings != null) {
				applySettings(settings);
			}
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.wellelor.action.second_tts_setting_change");
			// Registered as exported so that broadcasts from other apps with this action are
			// delivered.
			this.context.registerReceiver(this.settingsReceiver, filter, Context.RECEIVER_EXPORTED);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String[] getLanguage() {
		return loadedLanguage;
	}

	/**
	 * Only the three-letter codes "zho" and "eng" match, and country and variant are ignored;
	 * "zh", for example, returns LANG_NOT_SUPPORTED.
	 */
	public int isLanguageAvailable(String lang, String country, String variant) {
		Log.i(TAG, "isLanguageAvailable 1" + lang + " " + country + " " + variant);
		if ("zho".equals(lang)) {
			return TextToSpeech.LANG_AVAILABLE;
		} else if ("eng".equals(lang)) {
			return TextToSpeech.LANG_AVAILABLE;
		}
		return TextToSpeech.LANG_NOT_SUPPORTED;
	}

	public int loadLanguage(String language, String country, String variant) {
		Log.i(TAG, "loadLanguage 1" + language + " " + country + " " + variant);
		int status = isLanguageAvailable(language, country, variant);
		if (status == TextToSpeech.LANG_NOT_SUPPORTED) {
			return status;
		}
		Log.i(TAG, "loadLanguage 2");

		// Returns early if the same language and country are already recorded; otherwise it
		// replaces the record. Both paths return LANG_AVAILABLE.
		if (loadedLanguage != null) {
			boolean languageLoaded = loadedLanguage[0].equals(language);
			if (languageLoaded && loadedLanguage[1].equals(country)) {
				return status;
			}
		}
		Log.i(TAG, "loadLanguage 3");
		loadedLanguage = new String[] { language, country, "" };
		return status;
	}

	public void synthesizeText(SynthesisRequest request, SynthesisCallback callback) {
		// When ttsType is not 1 the request completes with done and no audio, without start ever
		// being called.
		if (ttsType != 1) {
			callback.done();
			return;
		}
		if (request == null || request.getText() == null) {
			callback.done();
			return;
		}
		// Settings are pushed again before each request, so changes to the shared object take
		// effect on the next utterance.
		if (this.settings != null) {
			applySettings(this.settings);
		}
		// 去掉文本中的 [c数字] 标记（含全角括号）
		String requestText = request.getText().replaceAll("(\\[[c|C]\\d+\\])|(［[c|C]\\d+］)", " ");
		// Patterns and replacements are paired by index, so the value array needs at least as many
		// entries. Each entry is used as a regular expression.
		String[] markedArray = context.getResources().getStringArray(R.array.marked_text_array);
		String[] markedValueArray = context.getResources().getStringArray(R.array.marked_text_value_array);
		for (int i = 0; i < markedArray.length; i++) {
			requestText = requestText.replaceAll(markedArray[i], markedValueArray[i]);
		}
		// Pronunciation correction runs before symbol correction, so symbols that the first step
		// leaves behind are handled by the second.
		requestText = CorrectionManager.getInstance(context).correctionText(requestText);

		requestText = SymbolCorrectionManager.getInstance(context).correctionText(requestText);

		Log.i(TAG, requestText);
		// start must come before any JniSpeak call, because both engines write audio into this
		// same callback.
		callback.start(SAMPLE_RATE, AudioFormat.ENCODING_PCM_16BIT, 1);

		Log.i(TAG, "Request: " + requestText);

		if (this.lowVersion) {
			JniSpeak(context.getResources().getString(com.wellelor.texttospeechservice.R.string.low_version_warning), callback);
		} else {
			// The whole text goes to the Chinese engine when getType is negative, there are no
			// settings, or englishRole is 0 or less.
			if (BaoyiJniLib.getType() < 0 || this.settings == null || this.settings.englishRole <= 0) {
				JniSpeak(requestText, callback);
			} else {
				// 按分段类型交给英文或中文引擎朗读
				for (SpeechSegment segment : SegmentSplitter.split(requestText)) {
					// Segments of type 1 go to the English engine and all others to the Chinese
					// engine, each in order into the same callback.
					if (segment.getType() == 1) {
						BYTTS3EnglishTTSJNIInterface.JniSpeak(segment.getText(), callback);
					} else {
						JniSpeak(segment.getText(), callback);
					}
				}
			}
		}

		// Reached after start on every non-early path, so each started request is finished.
		callback.done();
	}

	public void stopSpeaking() {
		// Only the engine bound in this class has a stop call.
		JniStop();
	}

	public void destroy() {
		this.context.unregisterReceiver(this.settingsReceiver);
		JniDestory();
	}

	// 将设置值按其取值范围线性映射到 -32768..32767
	public static void applySettings(SpeechParams settings) {
		// Volume and pitch span 0..9 and speed spans 0..20. Volume 9 gives 32767 and 0 gives
		// -32768; speed 10 gives 32767 - 655350/20 = 32767 - 32767 = 0.
		JniSetParam(1284, 32767 - (9 - settings.chineseVolume) * 65535 / 9);
		JniSetParam(1282, 32767 - (20 - settings.chineseSpeed) * 65535 / 20);
		JniSetParam(1283, 32767 - (9 - settings.chinesePitch) * 65535 / 9);
		JniSetParam(1280, settings.chineseRole);
		JniSetParam(770, settings.readDigit);
		JniSetParam(774, settings.readWord);
		JniSetParam(1536, settings.chineseVolumeIncrease);
		JniSetParam(1281, settings.chineseSpeakStyle);
		// Parameter 256 gets 1 when the mode is enabled and 2 otherwise; the English engine always
		// gets 2.
		if (ModeUtils.isModeEnabled()) {
			JniSetParam(256, 1);
		} else {
			JniSetParam(256, 2);
		}
		applyEnglishSettings(settings);
	}

	public static void applyEnglishSettings(SpeechParams settings) {
		// All three English values are scaled over 0..20. For example, englishVolume 20 gives
		// 32767 and 0 gives -32768.
		BYTTS3EnglishTTSJNIInterface.JniSetParam(1284, 32767 - (20 - settings.englishVolume) * 65535 / 20);
		BYTTS3EnglishTTSJNIInterface.JniSetParam(1282, 32767 - (20 - settings.englishSpeed) * 65535 / 20);
		BYTTS3EnglishTTSJNIInterface.JniSetParam(1283, 32767 - (20 - settings.englishPitch) * 65535 / 20);
		BYTTS3EnglishTTSJNIInterface.JniSetParam(1280, settings.englishRole);
		BYTTS3EnglishTTSJNIInterface.JniSetParam(770, settings.readDigit);
		BYTTS3EnglishTTSJNIInterface.JniSetParam(774, settings.readWord);
		BYTTS3EnglishTTSJNIInterface.JniSetParam(1536, settings.englishVolumeIncrease);
		BYTTS3EnglishTTSJNIInterface.JniSetParam(1281, settings.englishSpeakStyle);
		BYTTS3EnglishTTSJNIInterface.JniSetParam(256, 2);
	}

	/**
	 * These natives are resolved from the ttsengine3 library loaded in the static block.
	 */
	public native static int JniCreate(String data_path);

	public native static int JniSpeak(String text, SynthesisCallback callback);

	public native static int JniStop();

	public native static int JniDestory();
	
	public native static int JniSetParam(int type, int value);
}
