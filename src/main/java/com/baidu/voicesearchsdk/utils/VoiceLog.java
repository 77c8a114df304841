/*
 * Each method passes the tag and message to android.util.Log unchanged. log, which has no short
 * twin, also writes at info, and warning, which has no short form, writes at warn. No method takes
 * a Throwable, so callers fold exceptions into the message string.
 */
package com.baidu.voicesearchsdk.utils;

import android.util.Log;

/**
 * Log of the voice-search SDK. The short and the long names write at the same level.
 */
public class VoiceLog {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void log(String tag, String msg) {
        i(tag, msg);
    }

    public static void warning(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }
}
