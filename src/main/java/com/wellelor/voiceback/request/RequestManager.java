/*
 * Keeps one lazily created instance, whose single-thread executor runs submitted requests one at a
 * time in submit order. Each request is posted as JSON to ServerSettings.baseUrl plus its method
 * name. The answer's code chooses the callback: 0 parses data into the request's data class for
 * onSuccess, and any other code, or none, calls onFailure with msg. The public static post
 * overloads return only the parsed JSON, which is how ApiRequestTask uses them.
 */
package com.wellelor.voiceback.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wellelor.lib.utils.ServerSettings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests to the server at ServerSettings.baseUrl + "/" + method, one after the other on a
 * background thread, and hands each answer to its callback on the main thread.
 */
public class RequestManager {

    private static RequestManager instance;

    /**
     * With a single thread, a slow request holds up every request submitted after it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public <T> void submit(final BaseRequest<T> request) {
        // Created for each submission on the main looper, so callbacks run on the main thread
        // whatever thread called submit.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                JsonObject answer;
                try {
                    answer = post(request);
                } catch (Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.callback.onFailure("网络连接失败，请稍后重试");
                        }
                    });
                    return;
                }
                if (answer.has("code") && answer.get("code").getAsInt() == 0) {
                    // With code 0 but no "data", answer.get returns null and Gson returns null for
                    // it, so onSuccess receives null.
                    final T data = new Gson().fromJson(answer.get("data"), request.dataClass);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.callback.onSuccess(data);
                        }
                    });
                } else {
                    // A missing "msg" yields an empty reason.
                    final String msg = answer.has("msg") ? answer.get("msg").getAsString() : "";
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.callback.onFailure(msg);
                        }
                    });
                }
            }
        });
    }

    private static JsonObject post(BaseRequest<?> request) throws Exception {
        return post(ServerSettings.baseUrl + "/" + request.method, request.body);
    }

    /** Posts a JSON body to the url and reads the server's JSON answer. */
    public static JsonObject post(String url, String body) throws Exception {
        return post(url, body.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8", 15000);
    }

    /** Posts a body of the given content type to the url and reads the server's JSON answer. */
    public static JsonObject post(String url, byte[] body, String type, int readTimeout) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connecting is always limited to 15 seconds, and only the read timeout comes from the
        // caller; the JSON overload passes 15000 ms.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(readTimeout);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", type);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        int status = connection.getResponseCode();
        // Status codes of 400 and above are read from the error stream, so the server's error body
        // is still parsed.
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            // Gson returns null for empty input, which becomes an IOException, so callers never
            // get a null answer.
            JsonObject answer = new Gson().fromJson(text.toString("UTF-8"), JsonObject.class);
            if (answer == null) {
                throw new IOException("empty answer");
            }
            return answer;
        } finally {
            connection.disconnect();
        }
    }
}
