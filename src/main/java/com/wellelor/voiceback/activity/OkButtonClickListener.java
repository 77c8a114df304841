/*
 * Finishes the activity passed to the constructor whenever the clicked view is tapped, whatever
 * that view is.
 */
package com.wellelor.voiceback.activity;

import android.app.Activity;
import android.view.View;

/**
 * Closes the alert.
 */
public class OkButtonClickListener implements View.OnClickListener {
	private final Activity activity;

	public OkButtonClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
