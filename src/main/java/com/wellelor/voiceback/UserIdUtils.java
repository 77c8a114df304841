package com.wellelor.voiceback;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class UserIdUtils {

	/** The id of a user with no account or licence: the same on every call on one device build. */
	public static String getFallbackId() {
		String device = Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.FINGERPRINT;
		return UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString();
	}
}
