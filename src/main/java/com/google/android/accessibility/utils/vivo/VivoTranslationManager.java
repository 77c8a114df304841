/*
 * Translates English-containing text to Chinese through an HTTP POST on a background thread and
 * hands the result to an OnTranslationListener together with the speech settings it was given, so
 * the caller can speak it with the same settings. translation spawns a thread running
 * startTranslation, which releases any previous connection, skips empty text, and passes text
 * without Latin letters straight to onSuccess. Otherwise it sends form-encoded parameters with
 * auth headers from the SpeechController.Delegate, reads the reply, parses its JSON and reports
 * onSuccess or onFailure. The live connection sits in a field so release can disconnect it.
 */
package com.google.android.accessibility.utils.vivo;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.accessibility.utils.bean.VivoTranslateBaseBean;
import com.google.android.accessibility.utils.output.SpeechController;
import com.google.android.accessibility.utils.pronunciationcorrection.util.ParserJsonUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 调用Vivo翻译
 */
public class VivoTranslationManager {
    private String mTranslationText = "";
    private String mFrom = "en";
    private String mTo = "zh";
    /**
     * Sent as the requestId parameter with every request.
     */
    private String mUUID;

    private Context mContext;

    private OnTranslationListener mOnTranslationListener;
    /**
     * Latest connection in progress; shared by the worker threads and release, guarded by this
     * object, and cleared in startTranslation's finally block by the call that set it.
     */
    private HttpURLConnection mHttpURLConnection;

    public VivoTranslationManager(Context context, OnTranslationListener translationListener,
                                  String uuid) {
        this.mContext = context;
        mOnTranslationListener = translationListener;
        mUUID = uuid;
    }

    /**
     * True when the text has at least one ASCII letter; for example "你好" returns false and "你好 OK"
     * returns true.
     */
    private boolean containsEnglishCharacters(String text) {
        Pattern patternEn = Pattern.compile("[a-zA-Z]");
        if (patternEn.matcher(text).find()) {
            return true;
        }
        return false;
    }

    private void startTranslation(final CharSequence text, final Locale locale, final float pitch,
                                  final float rate, final HashMap<String, String> params,
                                  final int stream, final float volume,
                                  final boolean preventDeviceSleep, final SpeechController.Delegate delegate) {
        // Disconnects any earlier request first; since every call runs on its own thread, a new
        // call can cut off one still in progress.
        release();
        // Null or empty text produces no callback at all.
        if (TextUtils.isEmpty(text)) return;
        // 文本内不包含英文单词，不做处理
        if(!containsEnglishCharacters(text.toString())){
            // Text without Latin letters goes back unchanged through onSuccess, with no network
            // call.
            mOnTranslationListener.onSuccess(text, locale, pitch, rate, params, stream, volume, preventDeviceSleep);
            return;
        }
        // This call's own connection; the field only lets release reach it, as another call may
        // replace the field at any time.
        HttpURLConnection connection = null;
        DataOutputStream dos = null;
        BufferedReader response = null;
        try {
            URL url = new URL("https://api-ai.vivo.com.cn/translation/query/self");
            connection = (HttpURLConnection) url.openConnection();
            synchronized (this) {
                mHttpURLConnection = connection;
            }
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);


            // The method and path passed for header generation match the request built above, with
            // an empty query.
            HashMap<String, String> authHeaders = delegate.generateAuthHeaders(mContext, "POST", "/translation/query/self", "");
            for (String key : authHeaders.keySet()) {
                connection.setRequestProperty(key, authHeaders.get(key));
            }
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            HashMap<String, String> formParams = new HashMap<>();
            formParams.put("from", "en");
            formParams.put("to", "zh-CHS");
            // Only the text is URL-encoded; the other values are written raw, so they must not
            // contain & or =.
            formParams.put("text", URLEncoder.encode(text.toString(), "UTF-8"));
            formParams.put("app", "test");
            formParams.put("requestId", mUUID);
            formParams.put("fr", "com.example.reader");
            formParams.put("userId", "com.example.reader");
            formParams.put("supplier", "2");
            formParams.put("sysVer", "PD1709");
            formParams.put("model", "vivoX20");
            formParams.put("product", "PD1709");
            formParams.put("appVer", "1.0");
            formParams.put("imei", "123456789012345");
            formParams.put("oaid", "123456789012345");
            formParams.put("aaid", "123456789012345");
            formParams.put("vaid", "123456789012345");

            dos = new DataOutputStream(connection.getOutputStream());
            StringBuilder sb = new StringBuilder();
            // Joins pairs as key=value separated by &, in HashMap iteration order, which is
            // unspecified.
            for (Map.Entry<String, String> entry : formParams.entrySet()) {
                if (sb.length() != 0) {
                    sb.append('&');
                }
                sb.append(entry.getKey());
                sb.append('=');
                sb.append(entry.getValue());
            }
            // writeBytes writes only the low byte of each char, which matches because the encoded
            // body is plain ASCII.
            dos.writeBytes(sb.toString());

            dos.flush();
            dos.close();

            int resultCode = connection.getResponseCode();
            // getInputStream throws for 4xx and 5xx replies, so those usually reach the catch
            // block and onFailure rather than the else branch.
            response = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder responseText = new StringBuilder();
            String output;
            while((output = response.readLine()) != null){
                responseText.append(output);
            }
            response.close();

            if (resultCode == HttpURLConnection.HTTP_OK) {
                VivoTranslateBaseBean baseBean = ParserJsonUtils.fromJson(responseText.toString(), VivoTranslateBaseBean.class);
                // Success requires a parsed bean with non-empty data.translation; anything else is
                // reported as a failure.
                if(baseBean != null && baseBean.data != null && !TextUtils.isEmpty(baseBean.data.translation)){
                    mOnTranslationListener.onSuccess(baseBean.data.translation, locale, pitch, rate, params, stream, volume, preventDeviceSleep);
                }else{
                    mOnTranslationListener.onFailure();
                }

            } else {
                mOnTranslationListener.onFailure();
            }

        } catch (Exception e) {
            // Any exception, including connect and read timeouts, is reported as onFailure.
            mOnTranslationListener.onFailure();
            e.printStackTrace();
        } finally {
            // Closed here as well, so a failed write or read leaves neither stream open.
            try {
                if (response != null) {
                    response.close();
                }
                if (dos != null) {
                    dos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Drops the reference so a later release does not disconnect a finished connection;
            // one that another call has put there since stays.
            synchronized (this) {
                if (mHttpURLConnection == connection) {
                    mHttpURLConnection = null;
                }
            }
        }
    }

    /**
     * Disconnects and forgets the current connection; does nothing when none is open.
     */
    public synchronized void release() {
        if (mHttpURLConnection != null) {
            mHttpURLConnection.disconnect();
            mHttpURLConnection = null;
        }
    }


    /**
     * Returns at once; listener callbacks run on the new background thread, not on the caller's
     * thread.
     */
    public void translation(final CharSequence text, final Locale locale, final float pitch,
                            final float rate, final HashMap<String, String> params,
                            final int stream, final float volume,
                            final boolean preventDeviceSleep, final SpeechController.Delegate delegate) {
        new Thread(){
            @Override
            public void run() {
                super.run();
                startTranslation(text, locale, pitch, rate, params, stream, volume, preventDeviceSleep, delegate);
            }
        }.start();
    }

    /**
     * onSuccess receives either the translated text or the original text, plus the unchanged
     * speech settings from the request.
     */
    public interface OnTranslationListener {
        /**
         * 翻译成功
         */
        void onSuccess(CharSequence text, Locale locale, float pitch,
                       float rate, HashMap<String, String> params,
                       int stream, float volume, boolean preventDeviceSleep);

        void onFailure();
    }
}
