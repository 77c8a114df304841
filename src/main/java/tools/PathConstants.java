package tools;

import java.io.File;

public class PathConstants {
	/** Ends with a separator. On Android java.io.tmpdir is the app's cache folder. */
	public static String LOG_DIR = System.getProperty("java.io.tmpdir") + File.separator + "log" + File.separator;
}
