package com.wellelor.jni;

import android.content.ContentResolver;

/**
 * Native licence helper of the text-to-speech service: the verification state (type: zero or
 * more when verified, negative when not) and the engine's app id.
 */
public class NativeLibUtils {
	public static int type = 0;

	/** Reloads the verification state into type. */
	public static native int JniReload();

	/** The engine's app id, read with the given key; null or empty when there is none. */
	public static native String getXunfeiAppId(ContentResolver resolver, byte[] key);

	static {
		System.loadLibrary("nativelibutils");
	}
}
