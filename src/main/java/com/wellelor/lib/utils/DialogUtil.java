/*
 * Builds plain AlertDialogs. createDialog only creates the dialog, so the caller must show it,
 * while createSingleChoiceDialog already shows the dialog it returns.
 */
package com.wellelor.lib.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Plain alert dialogs.
 */
public class DialogUtil {

    /** A message dialog with two buttons; the caller shows it. */
    public static AlertDialog createDialog(Context context, String title, String message, String positive,
            String negative, DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener) {
        // Either listener may be null; AlertDialog buttons close the dialog after any listener
        // runs.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener)
                .create();
    }

    /** Shows a single-choice list; a choice calls the listener and closes the dialog. */
    public static AlertDialog createSingleChoiceDialog(Context context, String title, String[] items, int checked,
            String negative, final DialogInterface.OnClickListener listener) {
        // checked is the preselected index, with -1 for none. listener must not be null, because a
        // tap calls it directly.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener runs before dismiss and gets the tapped index as which, so
                        // the dialog is still open while it works.
                        listener.onClick(dialog, which);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(negative, null)
                .show();
    }
}
