package com.wellelor.market.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message dialogs of the market.
 */
public class DialogHelper {
	/** Shows the message with an OK button, which calls the listener (null: just closes). */
	public static void show(String message, Context context, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(android.R.string.ok, listener).show();
	}
}
