/*
 * Drives two native speech engines, the Chinese one in ttsengine and an English one, for an
 * Android text-to-speech service. The constructor derives ttsType from the app's signing
 * signatures, installs voice data when needed, and creates each engine from its resource file. It
 * then applies the stored settings and registers a broadcast receiver and a file observer, both of
 * which trigger a native reload. speak synthesizes only when ttsType is 1: it cleans the text,
 * starts one 16 kHz mono 16-bit stream and feeds text to one engine or the other through a shared
 * callback wrapper.
 */
package com.wellelor.texttospeechservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.FileObserver;
import android.speech.tts.SynthesisCallback;
import android.speech.tts.SynthesisRequest;
import android.speech.tts.TextToSpeech;

import com.wellelor.jni.BaoyiJniLib;
import com.wellelor.speedup.SynthesisCallbackWrapper;
import com.wellelor.tts.data.VoiceDataInstaller;
import com.wellelor.utils.ModeUtils;
import com.wellelor.utils.ParcelableTTSSetting;
import com.wellelor.utils.ResourceChecker;
import com.wellelor.utils.SegmentSplitter;
import com.wellelor.utils.SpeechSegment;
import com.wellelor.utils.TtsSettings;

import java.io.File;

public class SynthProxy {
	private static String TAG = "SynthProxy";
	static {
		// 动态库加载，保证这段代码只被运行1次
		System.loadLibrary("ttsengine");
	}

	private static int SAMPLE_RATE = 16000;
	/**
	 * Set in the constructor from the native check of each signature's hash; speak calls done() at
	 * once unless it equals 1.
	 */
	public int ttsType;// 仅为1时才进行合成
	private Context context;
	/**
	 * Holds language, country and an empty variant from the last supported request; volatile so a
	 * thread calling getLastVoiceParams sees the newest array.
	 */
	private volatile String[] lastVoiceParams = null;
	/**
	 * When true, speak reads the low_version_warning string instead of the request text.
	 */
	private boolean lowVersion = false;
	private TtsSettings settings;
	/**
	 * Ignores broadcasts that lack extras or a "tts" parcelable; otherwise JniReload runs even
	 * when settings is null.
	 */
	private BroadcastReceiver settingReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			if (bundle == null)
				return;
			ParcelableTTSSetting setting = bundle
					.getParcelable("tts");
			if (setting == null)
				return;

			// Fields are copied into the existing object, so the TtsSettings instance that speak
			// reads stays the same, and both engines are updated at once.
			if (settings != null) {
				settings.volume = setting.volume;
				settings.pitch = setting.pitch;
				settings.pause = setting.pause;
				settings.transience = setting.transience;

				settings.numberMode = setting.numberMode;

				settings.segmentation = setting.segmentation;
				settings.associatedPitch = setting.associatedPitch;
				settings.extraOption = setting.extraOption;
				settings.englishVolume = setting.englishVolume;
				settings.englishPitch = setting.englishPitch;
				settings.englishPause = setting.englishPause;
				settings.englishTransience = setting.englishTransience;
				settings.unitMode = setting.unitMode;
				settings.englishSegmentation = setting.englishSegmentation;
				settings.englishAssociatedPitch = setting.englishAssociatedPitch;
				settings.amplitudeRatio = setting.amplitudeRatio;

				applyTtsSettings(settings);
			}
			SynthProxy.JniReload();
		}
	};
	private StateFileObserver stateObserver;

	public SynthProxy(Context context) {
		this.context = context;

		String packageName = context.getPackageName();
		Signature[] signatures = null;
		try {
			signatures = this.context.getPackageManager().getPackageInfo(
					packageName, PackageManager.GET_SIGNATURES).signatures;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// Each signature overwrites ttsType, so with several signatures only the last one's result
		// counts.
		for (Signature s : signatures) {
			ttsType = BaoyiJniLib.call_getTTSType(s.hashCode());
		}

		// Voice data is installed unless checkInstall reports 1, and this happens before the
		// resource files below are looked up.
		if (VoiceDataInstaller.checkInstall(this.context) != 1) {
			VoiceDataInstaller.install(this.context);
		}

		// When resource2.irf is missing, ResourceChecker is asked to prepare it, and the engine is
		// created only if that returns true; otherwise no Chinese engine is created.
		File chineseResource = this.context.getFileStreamPath("resource2.irf");
		if (chineseResource.exists()) {
			JniCreate(chineseResource.getAbsolutePath());
		} else if (ResourceChecker.prepareChineseResource(this.context)) {
			JniCreate(this.context.getFileStreamPath("resource2.irf")
					.getAbsolutePath());
		}

		// Same pattern for the English engine and en_resource.irf.
		File englishResource = this.context.getFileStreamPath("en_resource.irf");
		if (englishResource.exists()) {
			EnglishTTSJNIInterface.JniCreate(englishResource.getAbsolutePath());
		} else if (ResourceChecker.prepareEnglishResource(this.context)) {
			EnglishTTSJNIInterface.JniCreate(this.context
					.getFileStreamPath("en_resource.irf").getAbsolutePath());
		}

		// Loading settings and registering the receiver share one try block, so an exception in
		// either is printed and the file observer below is still set up.
		try {
			// 监听设置的变化
			settings = TtsSettings.load(this.context);
			if (settings != null) {
				applyTtsSettings(settings);
			}
			IntentFilter settingFilter = new IntentFilter();
			settingFilter.addAction("com.wellelor.action.setting_change");
			// RECEIVER_EXPORTED lets broadcasts from other apps reach settingReceiver.
			this.context.registerReceiver(settingReceiver,
					settingFilter, Context.RECEIVER_EXPORTED);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// 监听状态文件，文件改变时重新加载
		String filesDir = context.getFilesDir().getAbsolutePath();
		String stateFilePath = this.context.getString(
				R.string.state_file_path, filesDir);

		stateObserver = new StateFileObserver(stateFilePath);
		stateObserver.startWatching();
	}

	/**
	 * Only the three-letter codes zho and eng are accepted; country and variant are ignored, so
	 * ("eng", "GBR", "") returns LANG_AVAILABLE.
	 */
	public int checkLanguage(String lang, String country, String variant) {
		if ("zho".equals(lang)) {
			return TextToSpeech.LANG_AVAILABLE;
		}
		if ("eng".equals(lang)) {
			return TextToSpeech.LANG_AVAILABLE;
		}
		return TextToSpeech.LANG_NOT_SUPPORTED;
	}

	public int checkAndCacheVoice(String language, String country,
			String variant) {
		int available = checkLanguage(language, country, variant);

		if (available == TextToSpeech.LANG_NOT_SUPPORTED) {
			return available;
		}

		// A new array is built only when language or country differs from the cached one; the
		// variant is always stored as empty.
		if (lastVoiceParams == null
				|| !lastVoiceParams[0].equals(language)
				|| !lastVoiceParams[1].equals(country)) {
			lastVoiceParams = new String[] { language, country, "" };
		}
		return available;
	}

	public void speak(SynthesisRequest request, SynthesisCallback callback) {

		if (ttsType != 1) {
			callback.done();
			return;
		}
		if (request == null || request.getText() == null) {
			callback.done();
			return;
		}

		float amplitudeRatio = 1.0F;
		// The amplitude ratio from settings is used only while the native type is not negative;
		// otherwise the wrapper scales by 1.0.
		if (BaoyiJniLib.getType() >= 0 && settings != null) {
			amplitudeRatio = settings.amplitudeRatio;
		}
		SynthesisCallbackWrapper callbackWrapper = new SynthesisCallbackWrapper(callback, amplitudeRatio);

		// Settings are sent to the engines again before every request.
		if (settings != null) {
			applyTtsSettings(settings);
		}
		String text = request.getText();
		// 移除字符串中的[cN]标识，并合并被空格分开的号码
		text = text.replaceAll("(\\[[c|C]\\d+\\])|(\uFF3B[c|C]\\d+\uFF3D)", " ");
		// Joins digit groups split by whitespace, so "138 1234 5678" becomes "13812345678"; the
		// next two patterns cover 4-3-4 and looser 2-3/3-4/3-4 groupings.
		text = text.replaceAll("([0-9]{3})\\s+([0-9]{4})\\s+([0-9]{4})",
				"$1$2$3");
		text = text.replaceAll("([0-9]{4})\\s+([0-9]{3})\\s+([0-9]{4})",
				"$1$2$3");
		text = text.replaceAll("([0-9]{2,3})\\s+([0-9]{3,4})\\s+([0-9]{3,4})",
				"$1$2$3");
		// Adds a space after +86 when 8 to 11 digits follow it directly, so "+8613812345678"
		// becomes "+86 13812345678".
		text = text.replaceAll("(\\+86)([0-9]{8,11})", "$1 $2");
		// The stream starts once per request, so segments from both engines go into the same PCM
		// output.
		callbackWrapper.start(SAMPLE_RATE,
				AudioFormat.ENCODING_PCM_16BIT, 1);

		if (lowVersion) {
			SynthProxy.JniSpeak(
					context.getResources().getString(
							R.string.low_version_warning), callbackWrapper);
		} else {
			// Text is split by language only when the native type is non-negative, settings exist
			// and the English volume is above zero; otherwise the Chinese engine reads the whole
			// text.
			if (BaoyiJniLib.getType() >= 0 && settings != null && settings.englishVolume > 0) {
				// 区分出英文和汉字
				for (SpeechSegment speechSegment : SegmentSplitter.split(text)) {
					// Segments of type 1 go to the English engine and all others to the Chinese
					// engine, in the order split returns them.
					if (speechSegment.getType() == 1) {
						EnglishTTSJNIInterface.JniSpeak(
								speechSegment.getText(), callbackWrapper);
					} else {
						SynthProxy.JniSpeak(
								speechSegment.getText(), callbackWrapper);
					}
				}
			} else {
				SynthProxy.JniSpeak(text, callbackWrapper);
			}
		}
		callbackWrapper.done();
	}

	/**
	 * Both engines are stopped because a request may have used either one.
	 */
	public void stop() {
		JniStop();
		EnglishTTSJNIInterface.JniStop();
	}

	/**
	 * The engines are destroyed before the receiver is unregistered, and the observer is stopped
	 * only if it exists.
	 */
	public void shutdown() {
		JniDestory();
		EnglishTTSJNIInterface.JniDestory();
		this.context.unregisterReceiver(settingReceiver);

		if (stateObserver != null) {
			stateObserver.stopWatching();
		}
	}

	// 设置值范围为0-20，换算到引擎参数范围
	public static void applyTtsSettings(TtsSettings settings) {

		// Maps a 0-20 setting onto the engine range: 20 gives 32767; 10 gives 32767 - 655350/20 =
		// 32767 - 32767 = 0; 0 gives 32767 - 65535 = -32768.
		SynthProxy.JniSetParam(1284,
				32767 - (20 - settings.pitch) * 65535 / 20);
		SynthProxy.JniSetParam(1282,
				32767 - (20 - settings.transience) * 65535 / 20);
		SynthProxy.JniSetParam(1283,
				32767 - (20 - settings.pause) * 65535 / 20);

		// Volume, number mode, unit mode, segmentation and associated pitch are passed without
		// scaling.
		SynthProxy.JniSetParam(1280,
				settings.volume);

		SynthProxy.JniSetParam(770,
				settings.numberMode);
		SynthProxy.JniSetParam(774,
				settings.unitMode);
		SynthProxy.JniSetParam(1536,
				settings.segmentation);
		SynthProxy.JniSetParam(1281,
				settings.associatedPitch);

		// Parameter 256 gets 1 when ModeUtils reports the mode as enabled and 2 otherwise, while
		// applyEnglishSettings always passes 2.
		if(ModeUtils.isModeEnabled()) {
			SynthProxy.JniSetParam(256, 1);
		} else {
			SynthProxy.JniSetParam(256, 2);
		}
		// English settings are applied last, so each call here updates both engines.
		applyEnglishSettings(settings);
	}

	public static void applyEnglishSettings(TtsSettings settings) {
		// Uses the same 0-20 scaling from the english-prefixed fields; numberMode and unitMode are
		// shared with the Chinese engine.
		EnglishTTSJNIInterface.JniSetParam(1284,
				32767 - (20 - settings.englishPitch) * 65535 / 20);
		EnglishTTSJNIInterface.JniSetParam(1282,
				32767 - (20 - settings.englishTransience) * 65535 / 20);
		EnglishTTSJNIInterface.JniSetParam(1283,
				32767 - (20 - settings.englishPause) * 65535 / 20);
		EnglishTTSJNIInterface.JniSetParam(1280,
				settings.englishVolume);

		EnglishTTSJNIInterface.JniSetParam(770,
				settings.numberMode);
		EnglishTTSJNIInterface.JniSetParam(774,
				settings.unitMode);
		EnglishTTSJNIInterface.JniSetParam(1536,
				settings.englishSegmentation);
		EnglishTTSJNIInterface.JniSetParam(1281,
				settings.englishAssociatedPitch);
		EnglishTTSJNIInterface.JniSetParam(256, 2);
	}

	/**
	 * Returns the cached array itself, or null before the first supported language has been
	 * checked.
	 */
	public String[] getLastVoiceParams() {
		return this.lastVoiceParams;
	}

	/**
	 * 功能：设置参数
	 * 
	 * @param type
	 *            参数类型
	 * @param n
	 *            参数大小
	 * @return int 设置的结果
	 */
	public static native int JniSetParam(int type, int n);

	/**
	 * 重新加载资源
	 * 
	 * @return
	 */
	public static native int JniReload();

	/**
	 * 朗读字符串，合成的音频通过callbackWrapper输出
	 * 
	 * @param str
	 *            输入的字符串
	 * @return 接口是否正常调用
	 */

	 public static native int JniSpeak(String str,
			SynthesisCallbackWrapper callbackWrapper);

	/**
	 * 停止朗读
	 */

	 public static native int JniStop();

	/**
	 * 创建语音合成引擎，加载资源
	 * 
	 * @param resourcePath
	 *            资源文件路径
	 */

	 public static native int JniCreate(String resourcePath);

	/**
	 * 释放引擎占用的资源
	 */

	 public static native int JniDestory();

	/**
	 * Reloads the native engine when the watched state file is modified, created or deleted; any
	 * other event value is ignored.
	 */
	private class StateFileObserver extends FileObserver {

		public StateFileObserver(String path) {
			super(path);
		}

		@Override
		public void onEvent(int event, String path) {
			switch (event) {
			case FileObserver.MODIFY:
			case FileObserver.CREATE:
			case FileObserver.DELETE:
				SynthProxy.JniReload();
				break;
			}

		}

	}

}
