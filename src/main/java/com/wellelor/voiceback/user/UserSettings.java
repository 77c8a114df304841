/*
 * Keeps the logged-in user in a static field and persists it as Gson JSON under one key in private
 * preferences. Callers set userInfo first and then call saveUserInfo; getUserInfo parses a new
 * copy and does not touch the field.
 */
package com.wellelor.voiceback.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.wellelor.voiceback.user.bean.UserInfoBean;

/**
 * 保存登录用户信息
 */
public class UserSettings {
	private static final String PREFS = "user_settings";
	private static final String KEY_USER_INFO = "user_info";

	public static UserInfoBean userInfo;

	public static UserInfoBean getUserInfo(Context context) {
		String json = prefs(context).getString(KEY_USER_INFO, null);
		// Null when nobody has logged in, or after a logout removed the key.
		return json == null ? null : new Gson().fromJson(json, UserInfoBean.class);
	}

	public static void saveUserInfo(Context context) {
		saveUserInfo(context, true);
	}

	/**
	 * @param login false removes the stored user (logout)
	 */
	public static void saveUserInfo(Context context, boolean login) {
		SharedPreferences.Editor editor = prefs(context).edit();
		// A null userInfo also clears the key, so saving with no user acts as a logout.
		if (login && userInfo != null) {
			editor.putString(KEY_USER_INFO, new Gson().toJson(userInfo));
		} else {
			editor.remove(KEY_USER_INFO);
		}
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// a getUserInfo call right after already sees the change.
		editor.apply();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
