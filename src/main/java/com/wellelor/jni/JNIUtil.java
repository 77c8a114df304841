/*
 * Makes the functions of the native library "jniapi" callable from Java, mostly through public
 * static call_ wrappers around private native methods, with updateauthdata and JniReload exposed
 * directly. The static block loads the library when the class is first initialized, so every
 * native call depends on that load succeeding.
 */
package com.wellelor.jni;

/**
 * @Description:调用JNI的类
 */
public class JNIUtil
{
	public static int type = 0;

	/**
	 * @descriptor 该方法用于获取当前音源的类型
	 * @param badn
	 * @return int
	 */
	private static native int getTTSType(int badn);

	public static int call_getTTSType(int badn)
	{
		return getTTSType(badn);
	}

	private static native int updatedata(int band, char data[], int len_data, char[] tag, int len_tag);

	/**
	 * 将字符串转为字符数组后连同长度一起传入本地方法
	 */
	public static int call_updatedata(int badn, String data, String tag)
	{
		// A null data or tag throws NullPointerException here, before the native code is reached;
		// each array is passed with its own length.
		char[] strdata = data.toCharArray();
		char[] strtag = tag.toCharArray();
		return updatedata(badn, strdata, strdata.length, strtag, strtag.length);
	}

	private static native int updateboot(int num);

	public static int call_updateboot(int num)
	{
		return updateboot(num);
	}

	public static native int updateauthdata(byte[] data, String path);

	/**
	 * @descriptor 从jni获取变量值
	 * @param field
	 * @return String
	 */
	private static native String getfielddata(int field);

	public static String call_getfielddata(int field)
	{
		return getfielddata(field);
	}

	private static native String debugstr();

	public static String call_debug_str()
	{
		return debugstr();
	}

	/**
	 **重新加载库文件
	 * @return
	 */
	public static native int JniReload();

	static
	{
		// If the library cannot be found, this throws UnsatisfiedLinkError and the class fails to
		// initialize.
		System.loadLibrary("jniapi");
	}
}
