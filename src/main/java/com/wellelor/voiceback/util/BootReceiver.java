/*
 * Handles the boot-completed broadcast in a fixed order. It first raises a muted music stream to a
 * fifth of its maximum. It then advances a boot counter that is read and written through JNIUtil.
 * If auto-start is on and accessibility is not reported enabled, it either enables the service or
 * opens MainActivity. Finally it notifies BoyhoodVoiceBackService if an instance exists. The
 * audioManager field is assigned inside onReceive, so the volume helpers work only after that
 * assignment.
 */
package com.wellelor.voiceback.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;

import com.wellelor.jni.JNIUtil;
import com.wellelor.voiceback.BoyhoodVoiceBackService;
import com.wellelor.voiceback.VoiceBackUtil;
import com.wellelor.voiceback.activity.MainActivity;

public class BootReceiver extends BroadcastReceiver {

	private AudioManager audioManager;

	public BootReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if (action != null && action.equals(Intent.ACTION_BOOT_COMPLETED)) {
				//系统音量为0时调到最大音量的20%
				audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				if(isVolumeMuted()){
					setVolumeToTwentyPercent();
				}
				//开机计数，最小从10050开始
				String firstValue = JNIUtil.call_getfielddata(4);

				// The counter never drops below 10050: a null or stored "500" gives 10050, and
				// "10060" gives 10061. parseInt throws on a non-numeric string.
				int i = 0;
				if (firstValue != null) {
					i = Integer.parseInt(firstValue);
				}

				if (i < 10050) {
					i = 10050;
				} else {
					i++;
				}

				JNIUtil.call_updateboot(i);
				//如果开机自动启动功能是开启的而且服务没有运行就启动服务
				if (SettingsUtil.getBoolean(context, "auto_enable", true)
                        && !isAccessibilityEnabled(context)) {
					launchMainActivity(context);
				}

				// getInstance can return null when the service is not running, and then nothing is
				// notified.
				BoyhoodVoiceBackService voiceBackService=BoyhoodVoiceBackService.getInstance();
				if(voiceBackService!=null){
					voiceBackService.onBootCompleted();
				}
			}
		}
	}


	/**
	 * Returns false at once only when the secure setting reads 0. When the setting is missing, the
	 * exception is logged and the result comes from VoiceBackUtil.getServiceState equalling 1.
	 */
	private boolean isAccessibilityEnabled(Context context) {
		boolean accessibilityEnabled = false;
		try {
			if (Settings.Secure.getInt(
					context.getContentResolver(),
					Settings.Secure.ACCESSIBILITY_ENABLED) == 0) {
				return accessibilityEnabled;
			}
		} catch (Settings.SettingNotFoundException e) {

			e.printStackTrace();
		}
		accessibilityEnabled = VoiceBackUtil.getServiceState(context) == 1;
		return accessibilityEnabled;
	}

	private void launchMainActivity(Context context) {
		// When the service can be enabled directly, no activity is started. Otherwise MainActivity
		// is opened.
		if (VoiceBackUtil.canEnableService(context, context.getPackageName())) {
			VoiceBackUtil.enableService(context);
		} else {
			Intent launchIntent = new Intent(context, MainActivity.class);
			// A receiver's Context is not an Activity, so starting an activity from it needs a new
			// task.
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(launchIntent);
		}
	}
	private boolean isVolumeMuted() {
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
	}

	private void setVolumeToTwentyPercent() {
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The fraction is truncated: a maximum of 15 gives 3, and any maximum below 5 gives 0,
		// which leaves the stream at 0.
		int twentyPercent = (int) (maxVolume * 0.20);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, twentyPercent, 0);
	}
}
