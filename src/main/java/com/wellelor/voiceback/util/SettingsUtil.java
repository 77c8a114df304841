package com.wellelor.voiceback.util;

import android.content.Context;

import com.wellelor.lib.utils.SPUtils;

/**
 * The app's settings, kept in the "boyhood_setting" preferences.
 */
public class SettingsUtil {
    private static final String NAME = "boyhood_setting";

    public static int getInt(Context context, String key) {
        return (Integer) SPUtils.get(context, NAME, key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        SPUtils.put(context, NAME, key, value);
    }
}
