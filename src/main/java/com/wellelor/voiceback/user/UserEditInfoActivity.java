/*
 * Lets the user change nickname and sex, and posts the edited profile to the server as
 * EditUserInfo. The form is prefilled from a UserAccountBean passed as JSON in the "data" extra.
 * The object sent, however, is the UserInfoBean stored by UserSettings, so saving fails with a
 * toast when no user is stored. The stored user is replaced and saved only after the server
 * reports success.
 */
package com.wellelor.voiceback.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.android.accessibility.utils.pronunciationcorrection.util.ParserJsonUtils;
import com.wellelor.lib.activity.BaseActivity;
import com.wellelor.lib.toast.ToastUtils;
import com.wellelor.lib.utils.ServerSettings;
import com.wellelor.voiceback.R;
import com.wellelor.voiceback.user.bean.UserAccountBean;
import com.wellelor.voiceback.user.bean.UserInfoBean;

/**
 * 修改资料: nickname and sex of the profile handed in as extra "data", saved on the server.
 */
public class UserEditInfoActivity extends BaseActivity implements View.OnClickListener {

	private EditText nicknameEdit;
	private RadioGroup sexGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.edit_user_info);
		setContentView(R.layout.activity_user_edit_info);
		nicknameEdit = findViewById(R.id.user_nickname_edit);
		sexGroup = findViewById(R.id.user_sex_group);
		findViewById(R.id.user_info_save).setOnClickListener(this);

		// A missing or unparsable extra leaves the form empty; the sex radio is set only when the
		// account has a sex, male when it equals the sex_male string and female otherwise.
		UserAccountBean account = ParserJsonUtils.fromJson(getIntent().getStringExtra("data"), UserAccountBean.class);
		if (account != null) {
			nicknameEdit.setText(account.getNickName());
			if (account.getSex() != null) {
				sexGroup.check(getString(R.string.sex_male).equals(account.getSex()) ? R.id.user_sex_male : R.id.user_sex_female);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Read from preferences, not the static field, so a fresh copy is edited and the current
		// user stays unchanged until the request succeeds.
		final UserInfoBean info = UserSettings.getUserInfo(this);
		if (info == null) {
			ToastUtils.show(getApplicationContext(), R.string.user_not_login_tips);
			return;
		}
		info.setNickName(nicknameEdit.getText().toString());
		int sex = sexGroup.getCheckedRadioButtonId();
		// With no radio button checked, the stored sex is kept.
		if (sex != View.NO_ID) {
			info.setSex(getString(sex == R.id.user_sex_male ? R.string.sex_male : R.string.female));
		}
		new ApiRequestTask(this, ServerSettings.baseUrl, new ApiRequestTask.Callback() {

			@Override
			public void onResult(boolean success, String json, String errorMsg) {
				if (success) {
					// Only now does the edited copy become the current user and get written back.
					UserSettings.userInfo = info;
					UserSettings.saveUserInfo(getApplicationContext());
					ToastUtils.show(getApplicationContext(), R.string.save_success);
					finish();
				} else {
					// Falls back to the generic failure text when the server gives no message.
					ToastUtils.show(getApplicationContext(), TextUtils.isEmpty(errorMsg) ? getString(R.string.faild_operate) : errorMsg);
				}
			}
		}).execute("EditUserInfo", ParserJsonUtils.toJson(info));
	}
}
