package com.wellelor.voiceback.util;

/**
 * The settings of SettingsUtil, under the name some callers use.
 */
public class PreferenceUtils extends SettingsUtil {
}
