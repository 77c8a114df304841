package com.baidu.voicesearchsdk.view.smallupview;

import android.content.Context;
import android.widget.TextView;

/**
 * The error of a voice search on the panel.
 */
public class ErrorDisplayView extends TextView {

    public interface ErrorCallback {
        void onErrorAction(int actionType, boolean isOpenOrCloseMic, String missPermission);
    }

    private final ErrorCallback callback;

    public ErrorDisplayView(Context context, ErrorCallback callback) {
        super(context);
        this.callback = callback;
    }

    public void showError(String errorCode, int micAction, int retryAction) {
        setText(errorCode);
    }

    public void reset() {
        setText("");
    }

    public void release() {
    }
}
