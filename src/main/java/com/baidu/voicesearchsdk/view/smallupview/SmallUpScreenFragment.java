package com.baidu.voicesearchsdk.view.smallupview;

import android.app.Fragment;
import android.os.Bundle;

import com.baidu.voicesearchsdk.view.api.SmallUpScreenFragmentCallback;

/**
 * The half-screen voice search inside a host's Activity (SmallUpScreenFragmentController).
 */
public class SmallUpScreenFragment extends Fragment {

    private SmallUpScreenFragmentCallback callback;
    private Bundle params;

    public void setCallback(SmallUpScreenFragmentCallback callback) {
        this.callback = callback;
    }

    public void setParams(Bundle params) {
        this.params = params;
    }

    /**
     * Back closes the half screen (the controller's onFragmentAttached closes it).
     */
    public void handleBackPressed() {
        if (callback != null) {
            callback.onFragmentAttached(this);
        }
    }

    public void onOuterPressReleased() {
    }

    public void startAutoListen() {
    }

    public void setQuickSlideUp(boolean quickSlideUp) {
    }

    public void onMicViewHidden() {
    }

    public void onCommitted() {
    }

    public void setWindowFocus(boolean hasFocus) {
    }

    public void onWindowFocusGained() {
    }
}
