/*
 * Shows the reboot alert layout and passes the OK button's clicks to an OkButtonClickListener
 * bound to this activity.
 */
package com.wellelor.voiceback.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.wellelor.voiceback.R;

/**
 * Shows the reboot alert with an OK button.
 *
 */
public class RebotAlertActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rebot_alert);

		Button okButton = findViewById(R.id.okbutton);
		okButton.setOnClickListener(new OkButtonClickListener(this));
	}
}
