/*
 * Invisible helper activity that obtains microphone permission, then starts voice wake-up and
 * closes itself when wake-up ends or fails. Only launches with EXTRA_GET_PERMISSION set to true do
 * any work; onResume finishes any other launch at once. Permission is requested through the system
 * prompt, and a denial shows MicPermissionDialog. If the user went to mic settings from that
 * dialog, onResume rechecks with prompts suppressed and then finishes. Because the flag is true on
 * that path, onDestroy also releases the voice session controller.
 */
package com.baidu.voicesearchsdk.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.baidu.voicesearchsdk.R;
import com.baidu.voicesearchsdk.VoiceSearchManager;
import com.baidu.voicesearchsdk.api.WakeUpCallback;
import com.baidu.voicesearchsdk.utils.PermissionUtils;
import com.baidu.voicesearchsdk.utils.VoiceLog;
import com.baidu.voicesearchsdk.view.api.PermissionCallback;
import com.baidu.voicesearchsdk.voice.VoiceSessionController;
import com.baidu.voicesearchsdk.voice.VoiceStateManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个Activity只是为了唤醒时候转换到View层的.
 * 唤醒关闭或者唤醒发生错误时候进行断开
 */
public class EmptyActivity extends Activity implements WakeUpCallback, PermissionCallback {
	private static final String logTag = "EmptyActivity";

	public static final String EXTRA_GET_PERMISSION = "emptyActivity_get_permission";

	private MicPermissionDialog permissionDialog;
	private boolean dialogEnabled = true;// 用于控制是否申请弹框
	private static final int permissionRequestCode = 1001;
	/**
	 * Set by the dialog's settings button and consumed in the next onResume, which runs when the
	 * user comes back from settings.
	 */
	private boolean micSettingPressed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mms_voice_activity_empty);
		// 设置setContext
        if(VoiceSearchManager.getApplicationContext() == null){
            // Makes sure the SDK singleton exists and has a context before any wake-up call reads
            // it.
            VoiceSearchManager.getInstance();
            VoiceSearchManager.setContext(getApplicationContext());
        }

		Intent intent = getIntent();
		boolean isPermission = intent.getBooleanExtra(EXTRA_GET_PERMISSION, false);

		// 因为唤醒也要这个页面,所以做标识来区分
		if(isPermission) {
			// 检查权限并开始录音
			checkPermissionAndStart();
		}
	}

	private void checkPermissionAndStart() {
		// 0 表示尚未获得录音权限
		if(PermissionUtils.getRecordPermissionState(this) == 0) {
			// State 0 is the not-granted case. Any other state starts wake-up with this activity
			// as its callback.
			requestRecordPermission();
		} else {
			// 开启唤醒
			VoiceStateManager.getInstance().setWakeUpCallback(this);
			VoiceStateManager.getInstance().startWakeUp();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Intent intent = getIntent();
		boolean isPermission = intent.getBooleanExtra(EXTRA_GET_PERMISSION, false);

		if(isPermission) {
			// Releases the voice session only for permission launches, which are the only ones
			// that can have started wake-up here.
			VoiceSessionController.getInstance().release();
		}
	}

	/**
	 * 唤醒初始化成功回调
	 */
	@Override
	public void onWakeUpInitSuccess() {
	}

	/**
	 * 唤醒失败回调
	 */
	@Override
	public void onWakeUpError(String param) {
		VoiceLog.info(logTag, "wakeUpError param = " + param);
		try {
			JSONObject json = new JSONObject(param);
			String errorCodeStr = json.getString("sub_error");
			// Only these two sub_error codes show the permission dialog and keep the activity
			// open. Any other code, or a param that is not JSON with a sub_error string, finishes
			// the activity.
			if(errorCodeStr.equals("3001") || errorCodeStr.equals("9001")) {
				VoiceLog.info(logTag, "wakeUpError errorCodeStr = " + errorCodeStr);
				showPermissionDialog();
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		finish();
	}

	/**
	 * 语音唤醒成功回调
	 */
	@Override
	public void onWakeUpSuccess() {
	}

	/**
	 * 唤醒检测到可能唤醒回调
	 */
	@Override
	public void onWakeUpMaybe() {
	}

	/**
	 * 唤醒正常结束后回调。唤醒初始化的状态置为失败
	 */
	@Override
	public void onWakeUpFinish() {
		VoiceSessionController.getInstance().release();
		finish();
	}

	/**
	 * 唤醒成功后，识别开始回调
	 */
	@Override
	public void onWakeUpRecognitionStart(String type) {
    // Wake-up recognition has begun, so the SDK's wake-up voice search is started.
    VoiceSearchManager.getInstance().startWakeUpEntryVoiceSearch();
	}

	public void requestRecordPermission() {
		// Nothing is requested while dialogEnabled is false, which onResume uses to recheck
		// silently after the settings screen.
		if(dialogEnabled && PermissionUtils.canRequestPermissions()) {
			requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, permissionRequestCode);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		VoiceLog.info(logTag, "onRequestPermissionsResult-->back");
		if(requestCode == permissionRequestCode) {
			// A grant starts wake-up. A denial or an empty result array shows the explanatory
			// dialog instead.
			if(grantResults != null && grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				VoiceLog.info(logTag, "onRequestPermissionsResult-->允许");
				// 开启唤醒
				VoiceStateManager.getInstance().setWakeUpCallback(this);
				VoiceStateManager.getInstance().startWakeUp();
			} else {
				VoiceLog.info(logTag, "onRequestPermissionsResult-->拒绝");
				showPermissionDialog();
			}
		} else {
			VoiceLog.info(logTag, "onRequestPermissionsResult-->else");
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Creates the non-cancelable dialog once and reuses it; a call while it is already showing
	 * does nothing.
	 */
	private void showPermissionDialog() {
		if(!dialogEnabled) {
			return;
		}
		if(permissionDialog == null) {
			permissionDialog = new MicPermissionDialog(this);
			permissionDialog.setDialogCallback(this);
			permissionDialog.setCancelable(false);
		} else if(permissionDialog.isShowing()) {
			return;
		}

		permissionDialog.show();
	}

	/**
	 * Both cancelling and dismissing the dialog end the activity.
	 */
	@Override
	public void onPermissionDialogCancel() {
		finish();
	}

	@Override
	public void onPermissionDialogDismiss() {
		finish();
	}

	@Override
	public void onMicSettingPressed() {
		micSettingPressed = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		boolean isPermission = intent.getBooleanExtra(EXTRA_GET_PERMISSION, false);
		//如果不是需要获取权限的页面,则finish();
		if(!isPermission) {
			finish();
		}
		VoiceLog.info(logTag, "isPressBtnMicSetting ---> " + micSettingPressed);
		// Returning from mic settings: recheck permission without any prompt, start wake-up only
		// if access is now granted, then finish in either case.
		if(micSettingPressed) {
			dialogEnabled = false;
			checkPermissionAndStart();
			dialogEnabled = true;
			finish();
		}
		micSettingPressed = false;
	}
}
