/*
 * Loads the Aisound native library on first use of the class and exposes it as static native
 * calls. applySpeechParams pushes one SpeechParams into this engine, then into the English engine.
 */
package com.wellelor.tts;

import com.wellelor.utils.SpeechParams;

public final class  NativeTTS {

	static {
		System.loadLibrary("Aisound");
	}

	public native static int JniCreate(String path);
	
	public native static int JniDestory();

	public native static int JniSpeak(String text, SynthCallback callback);

	public native static int JniStop();

	public native static int JniSetParam(int param_id, int value);

	public native static int JniReload();

	public static void applySpeechParams(SpeechParams params) {
		if (null == params) {
			return;
		}
		// 0~20 的级别映射到 -32768~32767
		JniSetParam(0x504, 32767 - (20 - params.volume) * 65535 / 20);
		JniSetParam(0x502, 32767 - (20 - params.speed) * 65535 / 20);
		JniSetParam(0x503, 32767 - (20 - params.pitch) * 65535 / 20);
		JniSetParam(0x500, params.role);

		JniSetParam(0x302, params.readDigit);

		JniSetParam(0x600, params.voiceEffect);
		JniSetParam(0x501, params.speakStyle);
		JniSetParam(0x100, 1);

		SecondEnglishTTSJNIInterface.applyEnglishSpeechParams(params);
	}
}
