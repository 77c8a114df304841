package com.baidu.voicesearchsdk.utils;

import android.os.SystemClock;

/**
 * One stopwatch for timing the steps of a voice search.
 */
public class TimeUtils {

    private static long start;

    public static void markStart() {
        start = SystemClock.elapsedRealtime();
    }

    public static long getElapsedTime() {
        return SystemClock.elapsedRealtime() - start;
    }
}
