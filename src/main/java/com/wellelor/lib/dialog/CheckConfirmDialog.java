/*
 * Wraps an AlertDialog whose only content view is a CheckBox. OK passes the OK button and the
 * box's checked state to the confirm listener, and Cancel just closes. The listener is read at
 * click time, so it may be set before or after show.
 */
package com.wellelor.lib.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * A confirmation with a check box (such as "don't ask again"); confirming reports its state.
 */
public class CheckConfirmDialog {
    private final AlertDialog dialog;
    private final CheckBox checkBox;
    private DialogListeners.OnConfirmListener onConfirmListener;

    public CheckConfirmDialog(Context context, String message) {
        checkBox = new CheckBox(context);
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setView(checkBox)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (onConfirmListener != null) {
                            // which is BUTTON_POSITIVE here, so getButton returns the OK button
                            // view.
                            onConfirmListener.onConfirm(dialog.getButton(which), checkBox.isChecked());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public void setCheckText(String text) {
        checkBox.setText(text);
    }

    public void setOnConfirmListener(DialogListeners.OnConfirmListener listener) {
        onConfirmListener = listener;
    }

    public void show() {
        dialog.show();
    }
}
