/*
 * Runs one API call through RequestManager.post on a background thread. It reduces the answer to a
 * success flag, the data as a JSON string and an error message for Callback.onResult.
 */
package com.wellelor.voiceback.user;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.JsonObject;
import com.wellelor.voiceback.R;
import com.wellelor.voiceback.request.RequestManager;

/**
 * Posts a JSON body to url + "/" + method (execute(method, body)). The server answers
 * {"code":0,"msg":"","data":{...}}: code 0 gives the data as JSON, any other code its message.
 */
public class ApiRequestTask extends AsyncTask<String, Void, JsonObject> {

	public interface Callback {
		void onResult(boolean success, String json, String errorMsg);
	}

	private final Context context;
	private final String url;
	private final Callback callback;

	public ApiRequestTask(Context context, String url, Callback callback) {
		// The application context is kept so that the running task does not hold the calling
		// activity; it is only used to read a string.
		this.context = context.getApplicationContext();
		this.url = url;
		this.callback = callback;
	}

	@Override
	protected JsonObject doInBackground(String... params) {
		try {
			return RequestManager.post(url + "/" + params[0], params[1]);
		} catch (Exception e) {
			// Any failure, including being given fewer than two params, becomes a null answer.
			return null;
		}
	}

	@Override
	protected void onPostExecute(JsonObject answer) {
		if (answer == null || !answer.has("code")) {
			callback.onResult(false, null, context.getString(R.string.faild_operate));
		} else if (answer.get("code").getAsInt() == 0) {
			// A success answer with no "data" passes null as json.
			callback.onResult(true, answer.has("data") ? answer.get("data").toString() : null, null);
		} else {
			// A non-zero code without "msg" passes null as errorMsg.
			callback.onResult(false, null, answer.has("msg") ? answer.get("msg").getAsString() : null);
		}
	}
}
