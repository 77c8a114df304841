/*
 * The activity sets an empty layout and shows the permission dialog straight from onCreate, so the
 * dialog is all the user sees; the activity is the dialog's own callback and tears the dialog down
 * in onDestroy.
 */
package com.baidu.voicesearchsdk.view.activity;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.voicesearchsdk.R;
import com.baidu.voicesearchsdk.manager.MicPermissionManager;
import com.baidu.voicesearchsdk.view.MicPermissionDialog;
import com.baidu.voicesearchsdk.view.api.PermissionCallback;

/**
 * Hosts the microphone permission dialog. Each dialog choice is passed to the MicPermissionManager
 * singleton, and then this activity closes.
 */
public class MicPermissionActivity extends Activity implements PermissionCallback {

    private MicPermissionDialog dialog;
    private String voiceFrom;

    public void setVoiceFrom(String voiceFrom) {
        this.voiceFrom = voiceFrom;
    }

    /**
     * Builds the dialog on first use, with this activity as its callback, and makes it
     * non-cancelable so the back key cannot dismiss it without a choice; if it is already showing,
     * the call returns early instead of showing it twice.
     */
    private void showPermissionDialog() {
        if (dialog == null) {
            dialog = new MicPermissionDialog(this);
            dialog.setPermissionCallback(this);
            dialog.setCancelable(false);
        } else if (dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    @Override
    public void onGoToSettings() {
        MicPermissionManager.getInstance().onGoToSettings();
        finish();
    }

    @Override
    public void onCancel() {
        MicPermissionManager.getInstance().onCancel();
        finish();
    }

    @Override
    public void onConfirm() {
        MicPermissionManager.getInstance().onConfirm();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDialogDismiss() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mms_voice_activity_empty);
        showPermissionDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity's window, and clearing the
        // field drops the reference to it.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onNotifyResult() {
        MicPermissionManager.getInstance().onNotifyResult();
    }
}
