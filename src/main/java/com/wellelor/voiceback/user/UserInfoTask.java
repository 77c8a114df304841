/*
 * Wraps ApiRequestTask against ServerSettings.baseUrl with a callback that splits the result into
 * success and failure. The method name passed to execute comes back as the tag, so one callback
 * can serve several API calls and tell their answers apart.
 */
package com.wellelor.voiceback.user;

import android.content.Context;

import com.wellelor.lib.utils.ServerSettings;

/**
 * An ApiRequestTask on the server's address; tag is the API method that answered.
 */
public class UserInfoTask {

	public interface Callback {
		void onSuccess(String json, String tag);

		void onFailure(String errorMsg);
	}

	private final Context context;
	private final Callback callback;

	public UserInfoTask(Context context, Callback callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * method is final so the anonymous callback can hand it back as the tag.
	 */
	public void execute(final String method, String body) {
		new ApiRequestTask(context, ServerSettings.baseUrl, new ApiRequestTask.Callback() {

			@Override
			public void onResult(boolean success, String json, String errorMsg) {
				if (success) {
					callback.onSuccess(json, method);
				} else {
					callback.onFailure(errorMsg);
				}
			}
		}).execute(method, body);
	}
}
