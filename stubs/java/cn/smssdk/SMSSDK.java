/*
 * Stand-in for the SMS verification SDK (cn.smssdk.SMSSDK), which no registry serves. It asks the
 * SMS endpoint at ServerSettings.baseUrl to send a code to the phone; the app's server later checks
 * the code that the user types in.
 */
package cn.smssdk;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.wellelor.lib.utils.ServerSettings;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class SMSSDK {

    /** The stand-in needs no keys. */
    public static void initSDK(Context context, String appKey, String appSecret) {
    }

    /** Asks, on a background thread, for a code to be sent to the phone. */
    public static void getVerificationCode(final String country, final String phone) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonObject body = new JsonObject();
                body.addProperty("country", country);
                body.addProperty("phone", phone);
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(ServerSettings.baseUrl + "/SmsCode").openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    Log.i("SMSSDK", "code request answered " + connection.getResponseCode());
                    connection.disconnect();
                } catch (Exception e) {
                    Log.w("SMSSDK", "code request failed", e);
                }
            }
        }).start();
    }
}
