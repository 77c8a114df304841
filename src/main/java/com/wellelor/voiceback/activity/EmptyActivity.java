/*
 * Invisible activity that, once resumed, waits one second, asks the telecom service to bring up
 * the ongoing call screen, and then finishes. onResume posts a delayed message to ActivityHandler,
 * which reaches the activity through a weak reference and calls showInCallScreen.
 */
package com.wellelor.voiceback.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telecom.TelecomManager;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.wellelor.lib.activity.UmengActivity;

import java.lang.ref.WeakReference;

/**
 * 透明Activity，显示后延时调用InCallScreen进入通话界面
 * 
 * */
public class EmptyActivity extends UmengActivity {
    /**
     * Holds the activity only weakly, so a pending message does not keep a closed activity alive;
     * if the activity has been collected, the message is dropped.
     */
    public static class ActivityHandler extends Handler {
        public WeakReference<EmptyActivity> activityRef;

        public ActivityHandler(EmptyActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final EmptyActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            activity.showInCallScreen();
        }
    }

    public ActivityHandler handler;

    /**
     * Requires READ_PHONE_STATE, and without it only logs. The true argument asks for the dialpad
     * to be shown. The activity finishes on every path.
     */
    public final void showInCallScreen() {
        // 直接到通话界面
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED) {
            TelecomManager telecomManager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
            try {
                telecomManager.showInCallScreen(true);
            } catch (Exception e) {
                // Just try the best effort
            }
        } else {
            Log.i("InCallScreen", "No permission");
        }

        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // An alpha of 0 makes the window fully transparent, so the user sees only what lies
        // beneath it.
        params.alpha = 0.0f;
        getWindow().setAttributes(params);

        handler = new ActivityHandler(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume posts message 1 with a 1000 ms delay; the handler does not check the
        // message type.
        handler.sendEmptyMessageDelayed(1, 1000);
    }
}
