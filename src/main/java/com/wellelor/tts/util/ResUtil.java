/*
 * Reads a string resource by id through the context's resources.
 */
package com.wellelor.tts.util;

import android.content.Context;

public class ResUtil {

	public static String getString(Context context, int resId) {
		return context.getResources().getString(resId);
	}
}
