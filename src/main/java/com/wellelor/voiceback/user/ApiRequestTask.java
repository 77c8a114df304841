package com.wellelor.voiceback.user;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wellelor.voiceback.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
		this.context = context.getApplicationContext();
		this.url = url;
		this.callback = callback;
	}

	@Override
	protected JsonObject doInBackground(String... params) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url + "/" + params[0]).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(params[1].getBytes(StandardCharsets.UTF_8));
			}
			int status = connection.getResponseCode();
			try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
				ByteArrayOutputStream text = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0; ) {
					text.write(buffer, 0, n);
				}
				return new Gson().fromJson(text.toString("UTF-8"), JsonObject.class);
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(JsonObject answer) {
		if (answer == null || !answer.has("code")) {
			callback.onResult(false, null, context.getString(R.string.faild_operate));
		} else if (answer.get("code").getAsInt() == 0) {
			callback.onResult(true, answer.has("data") ? answer.get("data").toString() : null, null);
		} else {
			callback.onResult(false, null, answer.has("msg") ? answer.get("msg").getAsString() : null);
		}
	}
}
