package com.wellelor.utils;

import android.os.Environment;

/**
 * Where the app keeps its shared files.
 */
public class StorageUtils {

    /** The root of the shared (external) storage. */
    public static String getBasePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
