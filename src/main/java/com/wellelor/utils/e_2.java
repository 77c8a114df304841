package com.wellelor.utils;

import android.os.Environment;

/**
 * Folders of the app on external storage.
 */
public class e_2 {
    /** Text files saved by photo recognition. */
    public static String P1 = Environment.getExternalStorageDirectory().getPath() + "/VoiceBack/PhotoText";
}
