package com.wellelor.lib.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A dialog that shows a message. Mode 1 is a tip with one button that closes it; any other mode
 * has a cancel button as well.
 */
public class MessageDialog extends AlertDialog {

    public MessageDialog(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        setButton(BUTTON_POSITIVE, getContext().getString(android.R.string.ok), (OnClickListener) null);
        if (mode != 1) {
            setButton(BUTTON_NEGATIVE, getContext().getString(android.R.string.cancel), (OnClickListener) null);
        }
    }
}
