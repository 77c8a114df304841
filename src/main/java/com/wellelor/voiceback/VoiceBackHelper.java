package com.wellelor.voiceback;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Looks up the apps on the device.
 */
public class VoiceBackHelper {

    /** The installed app whose package name or label is name, or null. */
    public static ApplicationInfo findInstalledApp(Context context, String name) {
        PackageManager pm = context.getPackageManager();
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            if (app.packageName.equals(name) || name.equals(String.valueOf(app.loadLabel(pm)))) {
                return app;
            }
        }
        return null;
    }
}
