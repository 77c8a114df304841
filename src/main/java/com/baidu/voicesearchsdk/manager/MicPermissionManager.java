package com.baidu.voicesearchsdk.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.baidu.voicesearchsdk.VoiceSearchManager;
import com.baidu.voicesearchsdk.utils.PermissionUtils;
import com.baidu.voicesearchsdk.utils.VoiceLog;
import com.baidu.voicesearchsdk.voice.VoiceRecognizer;
import com.baidu.voicesearchsdk.voice.VoiceSessionController;

/**
 * Takes the choices of the microphone-permission screen (MicPermissionActivity). Works on the
 * SDK's application context (VoiceSearchManager.getApplicationContext()).
 */
public class MicPermissionManager {

    private static final String TAG = "MicPermissionManager";
    private static final MicPermissionManager instance = new MicPermissionManager();

    public static MicPermissionManager getInstance() {
        return instance;
    }

    /**
     * Opens this app's page in the system settings, where the microphone can be allowed.
     */
    public void onGoToSettings() {
        Context context = VoiceSearchManager.getApplicationContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Without the microphone the voice search ends: a running recognition is cancelled.
     */
    public void onCancel() {
        Context context = VoiceSearchManager.getApplicationContext();
        if (context != null) {
            VoiceRecognizer.getInstance(context).cancel();
        }
    }

    /**
     * Asks the system for the microphone; once it is allowed, wake-up listening starts.
     */
    public void onConfirm() {
        VoiceSessionController.getInstance().startWakeUp();
    }

    public void onNotifyResult() {
        Context context = VoiceSearchManager.getApplicationContext();
        if (context != null) {
            VoiceLog.i(TAG, "record permission state " + PermissionUtils.getRecordPermissionState(context));
        }
    }
}
