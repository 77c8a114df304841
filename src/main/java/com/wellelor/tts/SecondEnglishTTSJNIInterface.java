/*
 * A second native engine loaded from EngAisound, with the same call set as NativeTTS.
 * applyEnglishSpeechParams maps the english* fields of SpeechParams through the same 0-20 scaling.
 * NativeTTS.applySpeechParams calls it, and that static call initializes this class and loads its
 * library if nothing has done so earlier.
 */
package com.wellelor.tts;

import com.wellelor.utils.SpeechParams;

public class SecondEnglishTTSJNIInterface {
    
    static {
        // 加载so文件
        System.loadLibrary("EngAisound");
    }

    public static native int JniCreate(String path);

    public static native int JniDestory();

    /**
     * 文本转语音，通过回调接口实现，本地调用java函数
     * 
     * @param text
     *            待转换文本
     * @param callback
     *            实现回调接口的类，需要类名保持不变，java类名：SynthCallback java函数名public int audioAvailable(byte[]
     *            audio, int offset, int length)
     */
    public static native int JniSpeak(String text, SynthCallback callback);

    public static native int JniStop();

    public static native int JniSetParam(int param_id, int value);

    public static native int JniReload();

    /**
     * Unlike NativeTTS, this adds id 0x306 and sends 2 rather than 1 under 0x100, while readDigit
     * is shared with the other engine. params must be non-null because it is dereferenced at once.
     */
    public static void applyEnglishSpeechParams(SpeechParams params) {
        JniSetParam(0x504, 32767 - (20 - params.englishVolume) * 65535 / 20);
        JniSetParam(0x502, 32767 - (20 - params.englishSpeed) * 65535 / 20);
        JniSetParam(0x503, 32767 - (20 - params.englishPitch) * 65535 / 20);
        JniSetParam(0x500, params.englishRole);

        JniSetParam(0x302, params.readDigit);
        JniSetParam(0x306, params.englishReadWord);

        JniSetParam(0x600, params.englishVoiceEffect);
        JniSetParam(0x501, params.englishSpeakStyle);
        JniSetParam(0x100, 2);
    }
}
