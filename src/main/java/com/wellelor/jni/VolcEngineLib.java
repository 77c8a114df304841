package com.wellelor.jni;

import android.content.ContentResolver;

/**
 * Native entitlement check of the cloud speech engine.
 */
public class VolcEngineLib {

	/** True when this device may use the cloud engine. */
	public static native boolean checkStatus(ContentResolver resolver);

	static {
		System.loadLibrary("volcenginelib");
	}
}
