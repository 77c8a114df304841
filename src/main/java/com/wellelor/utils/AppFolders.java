package com.wellelor.utils;

import android.os.Environment;

/**
 * Folders of the app on external storage.
 */
public class AppFolders {
    /** Text files saved by photo recognition. */
    public static String PHOTO_TEXT_PATH = Environment.getExternalStorageDirectory().getPath() + "/VoiceBack/PhotoText";
}
