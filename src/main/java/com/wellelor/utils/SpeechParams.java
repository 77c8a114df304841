/*
 * Loads a snapshot of the speech parameters. load creates a new object and fills every public
 * field from SettingsStore under the key "player_" followed by the field name, with a fixed
 * default when the key is absent. Nothing is cached, so a settings change reaches only objects
 * loaded after it, and callers hold the returned object as a plain value.
 */
package com.wellelor.utils;

import android.content.Context;

/**
 * The parameters of the direct player's engines (NativeTTS, levels 0-20) and of engine 3
 * (BYTTS3SynthProxy: Chinese volume and pitch 0-9, the rest 0-20; the English fields and readDigit
 * are shared), read from SettingsStore under the field names.
 */
public class SpeechParams {
	public int volume;
	public int speed;
	public int pitch;
	public int role;
	public int readDigit;
	public int voiceEffect;
	public int speakStyle;
	public int englishVolume;
	public int englishSpeed;
	public int englishPitch;
	public int englishRole;
	public int englishReadWord;
	public int englishVoiceEffect;
	public int englishSpeakStyle;
	public int chineseRole;
	public int chineseVolume;
	public int chinesePitch;
	public int chineseSpeed;
	public int chineseVolumeIncrease;
	public int chineseSpeakStyle;
	public int chineseOption;
	public int readWord;
	public int englishVolumeIncrease;

	/**
	 * Each call reads the shared preferences once per field. A key stored under a non-int type
	 * makes SharedPreferences.getInt throw ClassCastException instead of falling back to the
	 * default.
	 */
	public static SpeechParams load(Context context) {
		SpeechParams p = new SpeechParams();
		// Level fields default to 10, the middle of 0-20, while roles, switches and styles default
		// to 0.
		p.volume = SettingsStore.getInt(context, "player_volume", 10);
		p.speed = SettingsStore.getInt(context, "player_speed", 10);
		p.pitch = SettingsStore.getInt(context, "player_pitch", 10);
		p.role = SettingsStore.getInt(context, "player_role", 0);
		p.readDigit = SettingsStore.getInt(context, "player_readDigit", 0);
		p.voiceEffect = SettingsStore.getInt(context, "player_voiceEffect", 0);
		p.speakStyle = SettingsStore.getInt(context, "player_speakStyle", 0);
		p.englishVolume = SettingsStore.getInt(context, "player_englishVolume", 10);
		p.englishSpeed = SettingsStore.getInt(context, "player_englishSpeed", 10);
		p.englishPitch = SettingsStore.getInt(context, "player_englishPitch", 10);
		p.englishRole = SettingsStore.getInt(context, "player_englishRole", 0);
		p.englishReadWord = SettingsStore.getInt(context, "player_englishReadWord", 0);
		p.englishVoiceEffect = SettingsStore.getInt(context, "player_englishVoiceEffect", 0);
		p.englishSpeakStyle = SettingsStore.getInt(context, "player_englishSpeakStyle", 0);
		p.chineseRole = SettingsStore.getInt(context, "player_chineseRole", 0);
		// Chinese volume and pitch default to 5, the middle of their 0-9 range, while Chinese
		// speed keeps 10 of 0-20.
		p.chineseVolume = SettingsStore.getInt(context, "player_chineseVolume", 5);
		p.chinesePitch = SettingsStore.getInt(context, "player_chinesePitch", 5);
		p.chineseSpeed = SettingsStore.getInt(context, "player_chineseSpeed", 10);
		p.chineseVolumeIncrease = SettingsStore.getInt(context, "player_chineseVolumeIncrease", 0);
		p.chineseSpeakStyle = SettingsStore.getInt(context, "player_chineseSpeakStyle", 0);
		p.chineseOption = SettingsStore.getInt(context, "player_chineseOption", 0);
		p.readWord = SettingsStore.getInt(context, "player_readWord", 0);
		p.englishVolumeIncrease = SettingsStore.getInt(context, "player_englishVolumeIncrease", 0);
		return p;
	}
}
