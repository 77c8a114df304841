package com.wellelor.voiceback.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast with the given text and duration; Toast needs a thread with a Looper, normally the
 * main thread.
 */
public class ToastUtil {

	/** @param duration Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1) */
	public static void show(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
