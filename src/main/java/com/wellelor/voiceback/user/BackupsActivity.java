/*
 * Shows either the logged-in block with the account's phone or the not-logged-in view. The choice
 * is made in onCreate from whether UserSettings.userInfo is set.
 */
package com.wellelor.voiceback.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellelor.lib.activity.BaseActivity;
import com.wellelor.voiceback.R;

import butterknife.ButterKnife;

/**
 * 云备份: shows the logged-in account and its last backup.
 */
public class BackupsActivity extends BaseActivity {

	LinearLayout mLlLogin;
	TextView mTvUpdateTime;
	TextView mTvAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.backups);
		setContentView(R.layout.activity_backups);
		ButterKnife.bind(this);

		// Checked only in onCreate, so a later change to UserSettings.userInfo appears only when
		// the screen is created again.
		boolean login = UserSettings.userInfo != null;
		mLlLogin.setVisibility(login ? View.VISIBLE : View.GONE);
		findViewById(R.id.backups_not_login).setVisibility(login ? View.GONE : View.VISIBLE);
		if (login) {
			mTvAccount.setText(getString(R.string.backup_account_format, UserSettings.userInfo.getPhone()));
		}
	}
}
