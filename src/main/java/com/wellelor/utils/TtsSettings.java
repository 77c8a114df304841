/*
 * Loads a snapshot of the engine parameters. load builds a new object and reads each field from
 * SettingsStore under the bare field name, with no prefix, so these keys stay apart from
 * SpeechParams' "player_" keys even where names match, such as volume and pitch.
 */
package com.wellelor.utils;

import android.content.Context;

/**
 * The engine parameters applied by SynthProxy (levels 0-20, roles and modes as the engine takes
 * them), read from SettingsStore under the field names.
 */
public class TtsSettings {
	public int volume;
	public int pitch;
	public int pause;
	public int transience;
	public int numberMode;
	public int segmentation;
	public int associatedPitch;
	public int extraOption;
	public int englishVolume;
	public int englishPitch;
	public int englishPause;
	public int englishTransience;
	public int unitMode;
	public int englishSegmentation;
	public int englishAssociatedPitch;
	public float amplitudeRatio;

	public static TtsSettings load(Context context) {
		TtsSettings s = new TtsSettings();
		// Both volume fields default to 0, unlike pitch, pause and transience at 10, and the mode
		// and option fields default to 0.
		s.volume = SettingsStore.getInt(context, "volume", 0);
		s.pitch = SettingsStore.getInt(context, "pitch", 10);
		s.pause = SettingsStore.getInt(context, "pause", 10);
		s.transience = SettingsStore.getInt(context, "transience", 10);
		s.numberMode = SettingsStore.getInt(context, "numberMode", 0);
		s.segmentation = SettingsStore.getInt(context, "segmentation", 0);
		s.associatedPitch = SettingsStore.getInt(context, "associatedPitch", 0);
		s.extraOption = SettingsStore.getInt(context, "extraOption", 0);
		s.englishVolume = SettingsStore.getInt(context, "englishVolume", 0);
		s.englishPitch = SettingsStore.getInt(context, "englishPitch", 10);
		s.englishPause = SettingsStore.getInt(context, "englishPause", 10);
		s.englishTransience = SettingsStore.getInt(context, "englishTransience", 10);
		s.unitMode = SettingsStore.getInt(context, "unitMode", 0);
		s.englishSegmentation = SettingsStore.getInt(context, "englishSegmentation", 0);
		s.englishAssociatedPitch = SettingsStore.getInt(context, "englishAssociatedPitch", 0);
		// Read as a float. The default 1.0 leaves samples unchanged when given to
		// SynthesisCallbackWrapper: a sample of 1000 becomes round(1000 * 1.0) = 1000.
		s.amplitudeRatio = SettingsStore.getFloat(context, "amplitudeRatio", 1.0F);
		return s;
	}
}
