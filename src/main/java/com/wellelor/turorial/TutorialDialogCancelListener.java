/*
 * Closes the tutorial activity when the dialog it is set on is cancelled, for example by the back
 * key.
 */
package com.wellelor.turorial;

import android.content.DialogInterface;

/**
 * Cancelling the touch exploration prompt leaves the tutorial.
 */
class TutorialDialogCancelListener implements DialogInterface.OnCancelListener {

	private final AccessibilityTutorialActivity activity;

	TutorialDialogCancelListener(AccessibilityTutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
