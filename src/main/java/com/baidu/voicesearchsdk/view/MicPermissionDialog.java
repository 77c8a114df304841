/*
 * Builds the dialog and wires its three buttons and its dismissal to one PermissionCallback.
 * Settings reports onMicSettingPressed, then onGoToSettings. Cancel reports
 * onPermissionDialogCancel, then onCancel, and dismisses. Allow reports onConfirm and dismisses.
 * Every dismissal then reports onPermissionDialogDismiss and onDialogDismiss. A callback set later
 * replaces the earlier one.
 */
package com.baidu.voicesearchsdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.baidu.voicesearchsdk.R;
import com.baidu.voicesearchsdk.view.api.PermissionCallback;

/**
 * Tells that voice search needs the microphone, with the buttons "Settings", "Cancel" and, for
 * a callback set by setPermissionCallback, "Allow". Settings leaves the dialog open, so that its
 * host can check again when the user comes back.
 */
public class MicPermissionDialog extends Dialog {

    private final Activity activity;
    /**
     * While this is null, Cancel and Allow still dismiss the dialog, but nothing is reported.
     */
    private PermissionCallback callback;
    /** set by setDialogCallback: that host leaves opening the settings page to the dialog */
    private boolean opensSettings;

    public MicPermissionDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setTitle(R.string.mms_voice_mic_permission_title);
        setContentView(R.layout.mms_voice_mic_permission_dialog);
        findViewById(R.id.mms_voice_permission_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings page opens here only after setDialogCallback has run. The flag
                // stays true even if setPermissionCallback later replaces the callback.
                if (opensSettings) {
                    // Started from the Activity, so no NEW_TASK flag is needed here, unlike in
                    // MicPermissionManager.
                    activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null)));
                }
                if (callback != null) {
                    callback.onMicSettingPressed();
                    callback.onGoToSettings();
                }
            }
        });
        findViewById(R.id.mms_voice_permission_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPermissionDialogCancel();
                    callback.onCancel();
                }
                dismiss();
            }
        });
        findViewById(R.id.mms_voice_permission_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
                dismiss();
            }
        });
        // Runs on every dismissal, also on the back key, and after the Cancel and Allow reports,
        // because those buttons call dismiss last.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onPermissionDialogDismiss();
                    callback.onDialogDismiss();
                }
            }
        });
    }

    public void setDialogCallback(PermissionCallback callback) {
        this.callback = callback;
        opensSettings = true;
    }

    public void setPermissionCallback(PermissionCallback callback) {
        this.callback = callback;
        // Only this setter shows the Allow button. setDialogCallback leaves the button's
        // visibility as the layout sets it.
        findViewById(R.id.mms_voice_permission_confirm).setVisibility(View.VISIBLE);
    }
}
