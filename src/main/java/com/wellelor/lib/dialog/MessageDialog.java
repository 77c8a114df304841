package com.wellelor.lib.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A dialog that shows a message. Mode 1 is a tip with one button that closes it; any other mode
 * has a cancel button as well. A button listener hears which button was pressed.
 */
public class MessageDialog extends AlertDialog {

    private DialogListeners.OnButtonClickListener onButtonClickListener;

    public MessageDialog(Context context) {
        super(context);
    }

    public MessageDialog(Context context, String title, String message) {
        this(context);
        setTitle(title);
        setMessage(message);
        setMode(0);
    }

    public void setMode(int mode) {
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onButtonClickListener == null) {
                    return;
                }
                if (which == BUTTON_POSITIVE) {
                    onButtonClickListener.onPositiveClick(getButton(which));
                } else {
                    onButtonClickListener.onNegativeClick(getButton(which));
                }
            }
        };
        setButton(BUTTON_POSITIVE, getContext().getString(android.R.string.ok), click);
        if (mode != 1) {
            setButton(BUTTON_NEGATIVE, getContext().getString(android.R.string.cancel), click);
        }
    }

    public void setOnButtonClickListener(DialogListeners.OnButtonClickListener listener) {
        onButtonClickListener = listener;
    }
}
