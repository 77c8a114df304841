package com.wellelor.turorial;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * OK on the touch exploration prompt: opens the accessibility settings and leaves the tutorial.
 */
class TutorialDialogClickListener implements DialogInterface.OnClickListener {

	private final AccessibilityTutorialActivity activity;

	TutorialDialogClickListener(AccessibilityTutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
		activity.finish();
	}
}
