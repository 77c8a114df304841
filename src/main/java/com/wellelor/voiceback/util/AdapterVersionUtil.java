package com.wellelor.voiceback.util;

import android.content.Context;

import com.wellelor.adapter.AdapterStorage;

/**
 * Keeps the adapter folder at the current file format version.
 */
public class AdapterVersionUtil {
    /** Version of the adapter file format (README.md). */
    public static final int VERSION = 1;

    /** When the stored version is older, makes the adapter folder and stores the current version. */
    public static void checkVersion(Context context, int version) {
        if (version < VERSION) {
            new AdapterStorage(context);
            SettingsUtil.putInt(context, "adaption_version", VERSION);
        }
    }
}
