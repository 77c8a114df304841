package com.wellelor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's store of speech settings (the engine choice and the engine parameters), one private
 * preferences file.
 */
public class SettingsStore {
	private static final String NAME = "settings";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static float getFloat(Context context, String key, float defValue) {
		return prefs(context).getFloat(key, defValue);
	}
}
