package com.wellelor.market.helper;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a screen of the market.
 */
public class ActivityLauncher {
	public static void launch(Activity activity, Class<?> screen) {
		activity.startActivity(new Intent(activity, screen));
	}
}
