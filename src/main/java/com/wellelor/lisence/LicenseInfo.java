package com.wellelor.lisence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The licence data stored on this device, read only: nothing here grants a licence. With none
 * stored every field stays empty.
 */
public class LicenseInfo {
	private static final String PREFS = "license_info";

	public String accountId = "";
	public String deviceId = "";
	public String hardwareId = "";

	private final Context context;

	/** The listener is not called by `load`, which reads synchronously. */
	public LicenseInfo(Context context, Object listener) {
		this.context = context;
	}

	public void load() {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		accountId = prefs.getString("accountId", "");
		deviceId = prefs.getString("deviceId", "");
		hardwareId = prefs.getString("hardwareId", "");
	}
}
