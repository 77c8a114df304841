/*
 * Shows the signed-in account's nickname, sex and balance, fetching them from the server on every
 * resume. It hosts buttons that open other settings screens. Two choices are handled in place: the
 * OCR mode, kept in UserSettings.userInfo and saved, and the cloud clip icon count, kept under
 * "cloud_clip_count" in the "other_settings" preferences with a default of 10. The raw user-info
 * JSON from the last successful fetch is passed to the edit screen, and editing is refused until a
 * fetch succeeds. Logout clears and saves the user info, then closes the screen. A change-phone
 * result of 100 sends the user to login.
 */
package com.wellelor.voiceback.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.accessibility.utils.pronunciationcorrection.util.ParserJsonUtils;
import com.wellelor.clip.ClipActivity;
import com.wellelor.lib.activity.BaseActivity;
import com.wellelor.lib.dialog.LoadingDialog;
import com.wellelor.lib.toast.ToastUtils;
import com.wellelor.lib.utils.DialogUtil;
import com.wellelor.lib.utils.ServerSettings;
import com.wellelor.utils.AppContextUtils;
import com.wellelor.voiceback.R;
import com.wellelor.voiceback.activity.ShortcutGestureSettingsActivity;
import com.wellelor.voiceback.activity.ShortcutKeyActivity;
import com.wellelor.voiceback.user.bean.MoneyAmountBean;
import com.wellelor.voiceback.user.bean.UserAccountBean;
import com.wellelor.voiceback.user.bean.UserInfoBean;

import java.util.Arrays;

public class UserCentreActivity extends BaseActivity implements View.OnClickListener {

	private TextView nicknameView;
	private TextView sexView;
	private TextView amountView;
	private Button ocrModeButton;
	private Button clipCountButton;

	/**
	 * Position in the ocr_mode_values and ocr_mode_labels arrays. It keeps its previous value (0
	 * at first) when the current mode is not among the values.
	 */
	private int ocrModeIndex = 0;
	/**
	 * Null until the first successful GetUserInfo, and it gates the edit-info button.
	 */
	private String userInfoJson;

	private LoadingDialog loadingDialog;

	private void loadUserInfo() {
		// The dialog shown here is closed in both the success and the failure callback.
		loadingDialog.setLoadingText(getString(R.string.exit_cloud_reading_text));
		loadingDialog.show();
		new UserInfoTask(this, new UserInfoTask.Callback() {

			@Override
			public void onSuccess(String json, String tag) {
				userInfoJson = json;
				// If parsing yields null, the nickname and sex views keep their old text, but the
				// JSON is still stored for the edit screen.
				UserAccountBean accountBean = ParserJsonUtils.fromJson(json,
						UserAccountBean.class);
				if (accountBean != null) {
					nicknameView.setText(getString(R.string.nickname_format,
							accountBean.getNickName()));
					// Only an exact match with R.string.sex_male shows male. Any other value, null
					// included, shows female.
					if (getString(R.string.sex_male).equals(accountBean.getSex())) {
						sexView.setText(getString(R.string.male));
					}else{
						sexView.setText(getString(R.string.female));
					}
				}
				loadingDialog.close();
			}

			@Override
			public void onFailure(String errorMsg) {
				ToastUtils.show(getApplicationContext(), errorMsg);
				loadingDialog.close();
			}
		}).execute("GetUserInfo", ParserJsonUtils.toJson(UserSettings.getUserInfo(this)));
	}

	private void loadAmount() {
		new ApiRequestTask(this,
				ServerSettings.baseUrl,
				new ApiRequestTask.Callback() {

					@Override
					public void onResult(boolean success, String json, String errorMsg) {
						// A success flag with an empty body falls into the error branch. That
						// branch shows the generic failed-operation toast when no error message
						// came back.
						if (success && !TextUtils.isEmpty(json)) {
							MoneyAmountBean amountBean = ParserJsonUtils.fromJson(json,
									MoneyAmountBean.class);
							if (amountBean != null) {
								// Format arguments in order: balance, free-use text, free
								// quantity.
								String text = getString(
										R.string.amount_and_times_format,
										amountBean.getAmount(),
										amountBean.getFreeOrdinaryTxt(),
										amountBean.getDaMaTuFreeQty());
								amountView.setText(text);
							}
						}else{
							if (TextUtils.isEmpty(errorMsg)) {
								ToastUtils.show(getApplicationContext(), R.string.faild_operate);
							}else{
								ToastUtils.show(getApplicationContext(), errorMsg);
							}
						}
					}
				}).execute("Amount",
				ParserJsonUtils.toJson(UserSettings.getUserInfo(this)));
	}

	private void initViews() {
		nicknameView = findViewById(R.id.user_nickname_text_view);
		sexView = findViewById(R.id.user_sex_text_view);
		amountView = findViewById(R.id.user_amount_and_times_text_view);

		Button editInfoButton = findViewById(R.id.edit_user_info_button);
		Button editPasswordButton = findViewById(R.id.edit_user_password_button);
		Button logoutButton = findViewById(R.id.logout_button);

		editInfoButton.setOnClickListener(this);
		editPasswordButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		findViewById(R.id.face_gesture_settings_button).setOnClickListener(this);
		findViewById(R.id.gesture_settings_button).setOnClickListener(this);
		findViewById(R.id.face_key_settings_button).setOnClickListener(this);
		findViewById(R.id.key_settings_button).setOnClickListener(this);
		findViewById(R.id.change_phone_button).setOnClickListener(this);
		findViewById(R.id.backup_button).setOnClickListener(this);
		ocrModeButton = findViewById(R.id.set_ocr_mode_button);
		ocrModeButton.setOnClickListener(this);

		findViewById(R.id.clip_button).setOnClickListener(this);
		clipCountButton = findViewById(R.id.set_clip_icon_count_button);
		clipCountButton.setOnClickListener(this);

		// 初始化剪切图标显示的数目
		SharedPreferences sp = AppContextUtils.getAppContext(this).getSharedPreferences("other_settings", MODE_PRIVATE);
		// Falls back to 10 when the key has never been written.
		int cloudClipCount = sp.getInt("cloud_clip_count", 10);
		String[] clipCountLabels = this.getResources().getStringArray(R.array.cloud_clip_count_label);
		int[] clipCountValues = this.getResources().getIntArray(R.array.cloud_clip_count_value);
		// binarySearch requires cloud_clip_count_value to be sorted ascending and to contain the
		// stored count. The result indexes cloud_clip_count_label, so both arrays must line up
		// position by position.
		int cloudClipCountIndex = Arrays.binarySearch(clipCountValues,
				cloudClipCount);
		clipCountButton.setText(getString(R.string.set_clip_icon_count, clipCountLabels[cloudClipCountIndex]));

		// Runs last, because it writes to ocrModeButton, which is bound just above.
		updateOcrModeText();
	}

	private void showLogoutDialog() {
		prepareDialog();
		DialogUtil.createDialog(this, null, this
				.getString(R.string.logout_prompt), this
				.getString(R.string.positive), this
				.getString(R.string.negative), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The in-memory user is cleared first, so the save below persists the logged-out
				// state before the screen closes.
				UserSettings.userInfo = null;
				UserSettings.saveUserInfo(UserCentreActivity.this, false);
				finish();
			}
		}, null)
				.show();
	}

	private void updateOcrModeText() {
		int[] modes = getResources().getIntArray(R.array.ocr_mode_values);
		// After logout userInfo is null: the default mode is shown.
		int mode = UserSettings.userInfo == null ? UserInfoBean.OCR_MODE_TENCENT : UserSettings.userInfo.getOcrMode();
		// Linear search by value. Example: with values {1,2,3} and mode 3, ocrModeIndex becomes 2
		// and the third label is shown.
		for (int i = 0; i < modes.length; i++) {
			if (modes[i] == mode) {
				ocrModeIndex = i;
				break;
			}
		}
		ocrModeButton.setText(getString(R.string.set_ocr_mode,
				getResources().getStringArray(R.array.ocr_mode_labels)[ocrModeIndex]));
	}

	private void showClipCountDialog() {
		final int[] clipCountValues = this.getResources().getIntArray(R.array.cloud_clip_count_value);
		final String[] clipCountLabels = this.getResources().getStringArray(R.array.cloud_clip_count_label);

		SharedPreferences sp = AppContextUtils.getAppContext(this).getSharedPreferences("other_settings", MODE_PRIVATE);
		int cloudClipCount = sp.getInt("cloud_clip_count", 10);

		// The same sorted-array lookup as in initViews. The index becomes the preselected row of
		// the dialog.
		int index = Arrays.binarySearch(clipCountValues, cloudClipCount);

		DialogUtil.createSingleChoiceDialog(this, getString(R.string.set_clip_icon_count_alert_title), clipCountLabels,
				index, getString(R.string.negative), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the chosen row. Example: row 0 stores clipCountValues[0] and
						// shows clipCountLabels[0]. commit writes synchronously before the button
						// text changes.
						int selected = clipCountValues[which];
						SharedPreferences sp = AppContextUtils.getAppContext(getApplicationContext()).getSharedPreferences("other_settings", MODE_PRIVATE);
						try {
							sp.edit().putInt("cloud_clip_count", selected).commit();

							String text = getString(R.string.set_clip_icon_count, clipCountLabels[which]);
							clipCountButton.setText(text);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}

	private void showOcrModeDialog() {
		// Choosing a mode writes into userInfo, so the dialog is refused while no user is held.
		if (UserSettings.userInfo == null) {
			ToastUtils.show(getApplicationContext(), R.string.user_not_login_tips);
			return;
		}
		int[] modes = getResources().getIntArray(R.array.ocr_mode_values);
		int mode = UserSettings.userInfo.getOcrMode();
		for (int i = 0; i < modes.length; i++) {
			if (modes[i] == mode) {
				ocrModeIndex = i;
				break;
			}
		}

		final String[] labels = getResources().getStringArray(
				R.array.ocr_mode_labels);
		DialogUtil.createSingleChoiceDialog(this,
				getString(R.string.user_ocr_mode_entry), labels, ocrModeIndex,
				getString(R.string.negative),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog closes as soon as a row is picked. The negative button leaves
						// the mode unchanged.
						dialog.dismiss();
						ocrModeIndex = which;
						int[] modeValues = getResources().getIntArray(
								R.array.ocr_mode_values);
						// The value is saved first. updateOcrModeText then recomputes the index
						// from the saved mode and refreshes the button label.
						UserSettings.userInfo.setOcrMode(modeValues[ocrModeIndex]);
						UserSettings.saveUserInfo(getApplicationContext());
						updateOcrModeText();
					}
				}).setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Requires both the request code used for change-phone and a result code of 100. Any other
		// result leaves this screen open.
		if (resultCode == 100 && requestCode == 100) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Stays null for cases that only open a dialog, and the block at the end starts an
		// activity only when it is set.
		Intent intent = null;
		switch (v.getId()) {
			case R.id.edit_user_info_button:
				if (!TextUtils.isEmpty(userInfoJson)) {
					intent = new Intent(this, UserEditInfoActivity.class);
					intent.putExtra("data", userInfoJson);
				}else{
					ToastUtils.show(getApplicationContext(), R.string.user_not_login_tips);
					return;
				}
				break;
			case R.id.edit_user_password_button:
				intent = new Intent(this, ChangePwActivity.class);
				break;
			case R.id.logout_button:
				showLogoutDialog();
				break;
			case R.id.face_gesture_settings_button:
			case R.id.gesture_settings_button:
				intent = new Intent(this, ShortcutGestureSettingsActivity.class);
				break;
			case R.id.set_ocr_mode_button:
				showOcrModeDialog();
				break;
			case R.id.face_key_settings_button:
			case R.id.key_settings_button:
				intent = new Intent(this, ShortcutKeyActivity.class);
				break;
			case R.id.change_phone_button:
				intent = new Intent(this, ChangePhoneActivity.class);
				// Started for a result here, then nulled so the block at the end does not launch
				// the screen a second time.
				startActivityForResult(intent, 100);
				intent = null;
				break;
			case R.id.clip_button:
				intent = new Intent(this, ClipActivity.class);
				break;
			case R.id.backup_button:
				intent = new Intent(this, BackupsActivity.class);
				break;
			case R.id.set_clip_icon_count_button:
				showClipCountDialog();
				break;
		}

		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.user_centre);
		setContentView(R.layout.voiceback_user_centre_activity);

		// Must exist before onResume, because loadUserInfo shows it.
		loadingDialog = new LoadingDialog(this);
		initViews();
	}

	@Override
	protected void onResume() {
		// Reloads on every return to the screen, so changes made in child screens appear. Both
		// requests start before super.onResume.
		loadUserInfo();
		loadAmount();
		super.onResume();
	}

}
