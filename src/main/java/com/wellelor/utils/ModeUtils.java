package com.wellelor.utils;

import java.util.Locale;

/**
 * The reading mode of the engines: Chinese mode (language parameter 1) while the device speaks
 * Chinese, English mode otherwise.
 */
public class ModeUtils {

	public static boolean isModeEnabled() {
		return Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage());
	}
}
