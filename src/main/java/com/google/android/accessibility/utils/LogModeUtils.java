package com.google.android.accessibility.utils;

import android.content.Context;
import android.util.Log;

import com.wellelor.utils.AppContextUtils;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log: logcat, and the private file `Log.txt` that the about screen uploads. In log
 * mode the file stays open for the next lines and errors passed to `log` go to it too; otherwise
 * each line opens, appends and closes it.
 */
public class LogModeUtils {
	private static final String LOG_FILE = "Log.txt";

	private static boolean logMode;
	private static Writer fileWriter;

	public static void setLogMode(boolean on) {
		logMode = on;
		if (!on) {
			stopLogToFile();
		}
	}

	public static boolean isLogModeOn() {
		return logMode;
	}

	public static synchronized void log(String tag, Throwable e) {
		Log.e(tag, String.valueOf(e), e);
		if (logMode && fileWriter != null) {
			write(tag, Log.getStackTraceString(e));
		}
	}

	/** Written in release builds too: the line always reaches the file. */
	public static synchronized void logToFileForRelease(Context context, String tag, String msg) {
		Log.i(tag, msg);
		try {
			if (fileWriter == null) {
				fileWriter = new OutputStreamWriter(AppContextUtils.getAppContext(context)
						.openFileOutput(LOG_FILE, Context.MODE_APPEND), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			Log.e(tag, "cannot open " + LOG_FILE, e);
			return;
		}
		write(tag, msg);
		if (!logMode) {
			stopLogToFile();
		}
	}

	/** Closes the file, so it is complete and no longer written (the next line reopens it). */
	public static synchronized void stopLogToFile() {
		if (fileWriter != null) {
			try {
				fileWriter.close();
			} catch (IOException e) {
				Log.e("LogModeUtils", "close", e);
			}
			fileWriter = null;
		}
	}

	private static void write(String tag, String msg) {
		try {
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
			fileWriter.write(time + " " + tag + ": " + msg + "\n");
			fileWriter.flush();
		} catch (IOException e) {
			Log.e(tag, "cannot write " + LOG_FILE, e);
		}
	}
}
