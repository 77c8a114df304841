/*
 * The constructor builds the encoded query once. run then does a blocking GET on whatever thread
 * calls it and posts the outcome to the main looper: onNext with the parsed bean on status 200,
 * otherwise onError. The error text is the response body, or "HTTP <status>" when the body is
 * empty, or the exception's toString for network and JSON failures.
 */
package request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.wellelor.lib.utils.ServerSettings;
import com.wellelor.voiceback.beans.ConfigCommandBean;

import http.ResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the server where this device's command file is: GET {base}/ConfigCommand with the device's
 * manufacturer, model, Android release and ROM version; the answer is {"url": ...}. Any other
 * status is an error whose text is the answer's body.
 */
public class ConfigCommandRequest implements Runnable {

    private final ResponseCallback<ConfigCommandBean> callback;
    private final String query;
    /**
     * Bound to the main looper at construction, so the request may be built and run on any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ConfigCommandRequest(ResponseCallback<ConfigCommandBean> callback, String manufacturer,
                                String model, String release, String romVersion) {
        this.callback = callback;
        query = "manufacturer=" + encode(manufacturer) + "&model=" + encode(model)
                + "&release=" + encode(release) + "&rom=" + encode(romVersion);
    }

    /**
     * A null value becomes an empty parameter, so a null romVersion gives rom=. UTF-8 is a charset
     * every Java platform must support, so the catch only satisfies the checked exception.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void run() {
        String error;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ServerSettings.baseUrl + "/ConfigCommand?" + query).openConnection();
            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(15 * 1000);
            int status = connection.getResponseCode();
            // Statuses of 400 and above keep their body on the error stream, which may be null;
            // read turns null into an empty string.
            String body = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            if (status == HttpURLConnection.HTTP_OK) {
                // An empty 200 body makes Gson return a null bean, which is passed to onNext as
                // is.
                final ConfigCommandBean bean = new Gson().fromJson(body, ConfigCommandBean.class);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onNext(bean);
                    }
                });
                return;
            }
            // For example a 404 with an empty body reports HTTP 404, while a 2xx or 3xx other than
            // 200 reports its body text.
            error = body.isEmpty() ? "HTTP " + status : body;
        } catch (IOException | JsonParseException e) {
            error = e.toString();
        }
        final String msg = error;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(msg);
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                byte[] buffer = new byte[4096];
                for (int n; (n = stream.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return out.toString("UTF-8");
    }
}
