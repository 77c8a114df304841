/*
 * Reads and writes single booleans and ints in the private "boyhood_setting" preferences, opened
 * anew on each call. getInstance takes a snapshot of the speech speed, so later writes do not
 * change an instance that already exists.
 */
package com.wellelor.voiceback.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The screen reader's settings, kept in the "boyhood_setting" preferences.
 */
public class SettingsUtil {
	private static final String NAME = "boyhood_setting";

	/** The speech speed (0 to 20) that SoundSpendActivity stores under "tts_speecd". */
	public int speed;

	public static SettingsUtil getInstance(Context context) {
		SettingsUtil settings = new SettingsUtil();
		// Falls back to 10 when no speed has been stored.
		settings.speed = prefs(context).getInt("tts_speecd", 10);
		return settings;
	}

	public static boolean getBoolean(Context context, String key) {
		return getBoolean(context, key, false);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		// apply makes the change visible to later reads at once and writes it to disk in the
		// background.
		prefs(context).edit().putBoolean(key, value).apply();
	}

	public static int getInt(Context context, String key) {
		// An absent key reads as 0.
		return prefs(context).getInt(key, 0);
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).apply();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}
}
