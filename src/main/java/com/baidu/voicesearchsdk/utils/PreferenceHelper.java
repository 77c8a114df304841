/*
 * Each getInstance call builds a new wrapper over the same application-wide preferences file, so
 * wrappers made from any Context share their values. Writes use apply, which updates memory at
 * once and writes to disk later in the background.
 */
package com.baidu.voicesearchsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings, in the preferences file "voice_search_sdk".
 */
public class PreferenceHelper {

    private static final String KEY_WAKE_UP_ENABLED = "wake_up_enabled";
    private final SharedPreferences prefs;

    private PreferenceHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("voice_search_sdk", Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance(Context context) {
        return new PreferenceHelper(context);
    }

    public void setWakeUpEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_WAKE_UP_ENABLED, enabled).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * Returns defValue when the key is absent. A key stored with another type throws
     * ClassCastException.
     */
    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }
}
