package com.baidu.voicesearchsdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtils {

    /**
     * @return 1 when RECORD_AUDIO is granted, 0 when it is not
     */
    public static int getRecordPermissionState(Context context) {
        return context.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED ? 1 : 0;
    }

    /**
     * Runtime permissions exist from Android 6.0 (API 23).
     */
    public static boolean canRequestPermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
