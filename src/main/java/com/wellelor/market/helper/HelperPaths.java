package com.wellelor.market.helper;

import android.os.Environment;

/**
 * Working folder of the app market.
 */
public class HelperPaths {
	public static String path = Environment.getExternalStorageDirectory().getPath() + "/VoiceBack";
}
