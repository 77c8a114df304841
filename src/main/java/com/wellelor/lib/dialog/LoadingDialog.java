/*
 * A spinner dialog that back presses and outside taps cannot dismiss, so the caller must close it.
 * dismissDialog and setLoadingText are aliases of close and setMessage.
 */
package com.wellelor.lib.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A waiting dialog with a message.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setCancelable(false);
    }

    public LoadingDialog(Context context, String message) {
        this(context);
        setMessage(message);
    }

    public void close() {
        // Guard so that closing a dialog that is not showing does nothing.
        if (isShowing()) {
            dismiss();
        }
    }

    public void dismissDialog() {
        close();
    }

    public void setLoadingText(String text) {
        setMessage(text);
    }
}
