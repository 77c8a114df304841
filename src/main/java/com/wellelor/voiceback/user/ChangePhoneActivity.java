/*
 * Sends the user's id, current phone and the typed new phone to the server method "ChangePhone"
 * through ApiRequestTask when the button is tapped. Success sets result code 100 and closes the
 * screen. Failure shows the server's message, or a generic one, and keeps the screen open.
 */
package com.wellelor.voiceback.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.android.accessibility.utils.pronunciationcorrection.util.ParserJsonUtils;
import com.wellelor.lib.activity.BaseActivity;
import com.wellelor.lib.toast.ToastUtils;
import com.wellelor.lib.utils.ServerSettings;
import com.wellelor.voiceback.R;
import com.wellelor.voiceback.user.bean.UserInfoBean;

import java.util.HashMap;

/**
 * 更换手机号: moves the account to a new phone; result code 100 tells the caller to log in again.
 */
public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {

	private EditText phoneEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.change_phone);
		setContentView(R.layout.activity_change_phone);
		phoneEdit = findViewById(R.id.change_phone_new);
		findViewById(R.id.change_phone_action).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read again on each tap; with no stored account, the request is not sent.
		UserInfoBean info = UserSettings.getUserInfo(this);
		if (info == null) {
			ToastUtils.show(getApplicationContext(), R.string.user_not_login_tips);
			return;
		}
		HashMap<String, String> body = new HashMap<>();
		body.put("UserId", info.getUserId());
		body.put("Phone", info.getPhone());
		body.put("NewPhone", phoneEdit.getText().toString());
		new ApiRequestTask(this, ServerSettings.baseUrl, new ApiRequestTask.Callback() {

			@Override
			public void onResult(boolean success, String json, String errorMsg) {
				if (success) {
					// The result is set before finish so that the caller receives code 100.
					setResult(100);
					finish();
				} else {
					// An empty or null message from ApiRequestTask falls back to the generic
					// failure text.
					ToastUtils.show(getApplicationContext(), TextUtils.isEmpty(errorMsg) ? getString(R.string.faild_operate) : errorMsg);
				}
			}
		}).execute("ChangePhone", ParserJsonUtils.toJson(body));
	}
}
