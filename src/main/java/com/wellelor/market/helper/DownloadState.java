package com.wellelor.market.helper;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

/**
 * Download state shared by the market screens: the keys of paused downloads and the screen in
 * front.
 */
public class DownloadState {
	public static Activity currentActivity;
	public static Set<String> pendingKeys = new HashSet<String>();

	public static Set<String> getPendingKeys() {
		return pendingKeys;
	}
}
