package com.wellelor.voiceback.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The screen reader's settings, kept in the default preferences.
 */
public class SettingsUtil {

	public static boolean getBoolean(Context context, String key) {
		return getBoolean(context, key, false);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
	}
}
