package com.wellelor.voiceback;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Turns the screen reader on in the system's accessibility settings.
 */
public class VoiceBackUtil {

    private static String serviceName(Context context) {
        return new ComponentName(context, BoyhoodVoiceBackService.class).flattenToString();
    }

    /** 1 when the screen reader is among the enabled accessibility services, 0 otherwise. */
    public static int getServiceState(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return enabled != null && enabled.contains(serviceName(context)) ? 1 : 0;
    }

    /** The package may write the secure settings (granted through adb or as a system app). */
    public static boolean canEnableService(Context context, String packageName) {
        return context.getPackageManager().checkPermission(Manifest.permission.WRITE_SECURE_SETTINGS,
                packageName) == PackageManager.PERMISSION_GRANTED;
    }

    /** Adds the screen reader to the enabled services and turns accessibility on. */
    public static void enableService(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (getServiceState(context) != 1) {
            enabled = TextUtils.isEmpty(enabled) ? serviceName(context) : enabled + ":" + serviceName(context);
        }
        Settings.Secure.putString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, enabled);
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
    }

    /** Tells the user, through the running screen reader, that the network is back. */
    public static void onNetworkConnected(Context context) {
        BoyhoodVoiceBackService service = BoyhoodVoiceBackService.getInstance();
        if (service != null && service.isServiceReady()) {
            service.speak(context.getString(R.string.network_connected));
        }
    }
}
