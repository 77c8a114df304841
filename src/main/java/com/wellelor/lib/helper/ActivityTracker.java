/*
 * Holds the activity resumed last, and clears it when that same activity pauses.
 */
package com.wellelor.lib.helper;

import android.app.Activity;

/**
 * Keeps the activity that is in front.
 */
public class ActivityTracker {

    private static Activity resumed;

    public static void onResume(Activity activity) {
        resumed = activity;
    }

    public static void onPause(Activity activity) {
        // Only the tracked activity clears it, so a late pause of an older activity after a newer
        // one resumed leaves the newer one in place.
        if (resumed == activity) {
            resumed = null;
        }
    }
}
