package com.google.android.accessibility.utils;

import android.content.Context;

import com.wellelor.jni.BaoyiJniLib;

/**
 * The screen reader's verification state, as its native licence library holds it: zero or more
 * when verified, negative when not.
 */
public class BaoyiReadingServiceUtils {

	public static int getBaoyiReadingVerifyStatus(Context context) {
		return BaoyiJniLib.getType();
	}
}
