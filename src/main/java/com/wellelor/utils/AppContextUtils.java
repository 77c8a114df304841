package com.wellelor.utils;

import android.content.Context;

/**
 * The application context of any context.
 */
public class AppContextUtils {

    public static Context getAppContext(Context context) {
        return context.getApplicationContext();
    }
}
