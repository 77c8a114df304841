/*
 * Thin wrappers that read and write the screen brightness and its mode in Settings.System through
 * the content resolver.
 */
package com.wellelor.voiceback.util;

import android.content.Context;
import android.provider.Settings;

/**
 * The system's screen brightness (0 to 255) and brightness mode (needs WRITE_SETTINGS).
 */
public class BrightnessUtil {

	public static int getBrightness(Context context) {
		// Falls back to 255, full brightness, when the setting is absent.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
	}

	/**
	 * The value is stored as given; nothing here clamps it to the 0 to 255 range.
	 */
	public static void setBrightness(Context context, int brightness) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
	}

	/**
	 * Falls back to manual mode when the setting is absent.
	 */
	public static int getBrightnessMode(Context context) {
		return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	public static void setBrightnessMode(Context context, int mode) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
	}
}
