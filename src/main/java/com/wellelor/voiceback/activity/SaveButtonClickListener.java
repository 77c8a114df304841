package com.wellelor.voiceback.activity;

import android.app.Activity;
import android.view.View;

/**
 * Closes the in-call rotor editor, whose finish() saves the choice.
 */
public class SaveButtonClickListener implements View.OnClickListener {
	private final Activity activity;

	public SaveButtonClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
