/*
 * Speaks text for other components through a SpeechPlayer, taking requests either from a bound
 * client (the binder's speak) or from start intents whose extras carry the text, earcon type,
 * queue mode and source package. Intent requests are dropped while voice feedback is off, unless
 * they come from this package. Voice feedback counts as on when the accessibility service named by
 * R.string.voice_back_service appears in the secure settings list. onCreate sets ttsEnabled once,
 * and a ContentObserver keeps it current after that. Listeners on SIM slots 0 and 1 stop speech on
 * every call-state change. When the voice-back service is running, intent text goes to its speech
 * controller instead of the local engine.
 */
package com.wellelor.ttsservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import base.core.speech.SpeechPlayer;
import base.core.telephony.PhoneStateMonitor;
import base.core.telephony.listener.SimPhoneStateListener;

import com.wellelor.tts.util.ResUtil;
import com.wellelor.voiceback.BoyhoodVoiceBackService;
import com.wellelor.voiceback.R;

/**
 * 语音合成服务
 */
public class BoyTTSService extends Service {

	private SpeechPlayer ttsEngine;
	private PhoneStateMonitor telephonyMonitor;
	private AudioManager audioManager;

	/**
	 * Starts true, and onCreate clears it when the voice-back service is not listed. Only
	 * handleIntent reads it, so speak calls made through the binder are not gated by it.
	 */
	private boolean ttsEnabled = true;

	private ContentObserver accessibilityObserver = new ContentObserver(new Handler()) {

		@Override
		public boolean deliverSelfNotifications() {
			return super.deliverSelfNotifications();
		}

		@Override
		public void onChange(boolean selfChange) {
			// The settings value is a colon-separated list of component names, or null when none
			// are enabled. indexOf matches the resource string anywhere in that list, and a null
			// list means feedback is off.
			String enabledServices = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
			String voiceBackService = ResUtil.getString(getBaseContext(), R.string.voice_back_service);
			if (enabledServices != null && enabledServices.indexOf(voiceBackService) >= 0) {
				ttsEnabled = true;
			} else {
				ttsEnabled = false;
			}
		}

	};

	private SimPhoneStateListener.Callback telephonyListener = new SimPhoneStateListener.Callback() {

		@Override
		public void onCallStateChanged(int callState, String name, int seqNumber) {
			// Both ringer branches do the same thing: they stop speech and move the engine to
			// STREAM_RING. Idle and off-hook states only stop speech and leave the stream as it
			// was.
			if (callState == TelephonyManager.CALL_STATE_RINGING) {
				// 处于铃音模式
				if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
					// 来自电话的铃声，需要停止盲人说话
					if (ttsEngine != null) {
						ttsEngine.stop();
						ttsEngine.setStream(AudioManager.STREAM_RING);
					}
				} else {
					if (ttsEngine != null) {
						ttsEngine.stop();
						ttsEngine.setStream(AudioManager.STREAM_RING);
					}
				}
			} else {
				// 停止说话
				if (ttsEngine != null) {
					ttsEngine.stop();
				}
			}
		}

		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength, int slot) {
		}

	};

	/**
	 * Bound clients reach the engine directly, skipping the ttsEnabled check and the voice-back
	 * routing in handleIntent. stop has an empty body.
	 */
	private ITtsService.Stub ttsBinder = new ITtsService.Stub() {

		@Override
		public void speak(String text, int type, int queueMode) {
			if (ttsEngine != null) {
				ttsEngine.speak(text, type, queueMode);
			}
		}

		@Override
		public void stop() {
		}

	};

	@Override
	public IBinder onBind(Intent intent) {
		// Only this action string gets the binder. Any other bind intent gets null, so the bind
		// yields no interface.
		if ("com.wellelor.service.tts".equals(intent.getAction())) {
			return ttsBinder;
		} else {
			return null;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The engine is created before the listeners and the binder can be used, because both skip
		// their work while it is null.
		ttsEngine = new SpeechPlayer(this);
		ttsEngine.load(R.raw.tts_earcon1, R.raw.tts_earcon2);

		telephonyMonitor = new PhoneStateMonitor(this);
		// A separate listener is registered for each SIM slot (0 and 1), and both share the same
		// callback.
		telephonyMonitor.listen(new SimPhoneStateListener(this, telephonyListener, 0),
				PhoneStateListener.LISTEN_CALL_STATE, 0);
		telephonyMonitor.listen(new SimPhoneStateListener(this, telephonyListener, 1),
				PhoneStateListener.LISTEN_CALL_STATE, 1);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		String enabledServices = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
		String voiceBackService = ResUtil.getString(this, R.string.voice_back_service);
		if (enabledServices == null || enabledServices.indexOf(voiceBackService) < 0) {
			ttsEnabled = false;
		}

		// Passing true also delivers changes on URIs beneath the setting's URI.
		getContentResolver().registerContentObserver(
				Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES), true,
				accessibilityObserver);
	}

	@Override
	public void onDestroy() {
		if (ttsEngine != null) {
			ttsEngine.release();
			ttsEngine = null;
		}

		// Passes LISTEN_NONE for each slot, mirroring the two registrations made in onCreate.
		telephonyMonitor.listen(new SimPhoneStateListener(this, telephonyListener, 0),
				PhoneStateListener.LISTEN_NONE, 0);
		telephonyMonitor.listen(new SimPhoneStateListener(this, telephonyListener, 1),
				PhoneStateListener.LISTEN_NONE, 1);
		getContentResolver().unregisterContentObserver(accessibilityObserver);
	};

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		handleIntent(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// This override does not call super.onStartCommand, so the framework does not forward the
		// start to onStart and handleIntent runs once per start. START_REDELIVER_INTENT hands the
		// last intent back if the process is killed.
		super.onStart(intent, startId);
		handleIntent(intent, startId);
		return START_REDELIVER_INTENT;
	}

	private void handleIntent(Intent intent, int startId) {
		if (intent == null) {
			return;
		}
		String packageName = intent.getStringExtra("byhd_tts_source");
		int earcon = intent.getIntExtra("byhd_tts_type", 0);
		String text = intent.getStringExtra("byhd_tts_text");
		int queueMode = intent.getIntExtra("byhd_tts_queue", 0);
		// 判断语音反馈是否打开
		if (!ttsEnabled && (packageName == null || !getPackageName().equals(packageName))) {
			return;
		}

		if (text == null || text.length() == 0) {
			return;
		}

		// The voice-back controller gets (text, queueMode, 2), so the earcon extra is not passed
		// on. The local engine gets (text, earcon, queueMode).
		if (BoyhoodVoiceBackService.isRunning()) {
			BoyhoodVoiceBackService.getSpeechController().speak(text, queueMode, 2);
		} else {
			if (ttsEngine != null) {
				ttsEngine.speak(text, earcon, queueMode);
			}
		}
	}

}
