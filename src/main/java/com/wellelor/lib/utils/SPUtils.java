/*
 * Wraps private SharedPreferences files by name. put picks the typed setter from the value's
 * runtime class, and get picks the typed getter from the default's class. A value must therefore
 * be read back with a default of the same type it was stored with.
 */
package com.wellelor.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences helpers: values are stored under their own type.
 */
public class SPUtils {

    public static SharedPreferences getSharedPerf(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String name, String key, Object value) {
        put(getSharedPerf(context, name), key, value);
    }

    public static void put(SharedPreferences preferences, String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        // Any other type, null included, is stored as its String.valueOf text, so null becomes
        // "null" and a Double becomes a decimal string.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background and returns at once, so it reports no failure.
        editor.apply();
    }

    public static Object get(Context context, String name, String key, Object defaultValue) {
        SharedPreferences preferences = getSharedPerf(context, name);
        if (defaultValue instanceof Boolean) {
            // Reading a key stored under another type throws ClassCastException; for example, an
            // Integer default of 0 on a key put as Long 5L.
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        }
        // A null default, or one of any other type, reads a string. For example, a Double default
        // of 1.5 returns the stored string or "1.5".
        return preferences.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
