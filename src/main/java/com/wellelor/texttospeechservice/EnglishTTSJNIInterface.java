package com.wellelor.texttospeechservice;

import com.wellelor.speedup.SynthesisCallbackWrapper;

public class EnglishTTSJNIInterface {
	static {
		// 动态库加载，保证这段代码只被运行1次
		System.loadLibrary("engttsengine");
	}

	/*
	 * 函数名称：JniCreate 功能描述：创建引擎，加载资源。 参数：irf 的全路径名称
	 */
	public static native int JniCreate(String irfName);

	/*
	 * 函数名称：JniSetParam 功能描述：设置参数。 参数： type： 参数类型 n： 参数大小
	 */

	public static native int JniSetParam(int type, int n);

	/*
	 * 函数名称：JniSpeak 功能描述：朗读字符串，合成的音频通过callbackWrapper输出。 参数：输入的字符串
	 */

	public static native int JniSpeak(String str,
			SynthesisCallbackWrapper callbackWrapper);

	/*
	 * 函数名称：JniStop 功能描述：停止朗读。 参数：无
	 */

	public static native int JniStop();

	/*
	 * 函数名称：JniDestory 功能描述：释放引擎占用的资源。 参数：无
	 */

	public static native int JniDestory();

}
