/*
 * Static helpers shared across the SDK. They trim and sanitize the referer, user-agent and cookie
 * header values kept in HeaderConfig, convert full-width text, read the screen size with fixed
 * fallbacks, sort the active network into NetStatus labels, and copy JSON fields into a Bundle.
 * The three adorn methods write their trimmed value back into HeaderConfig, so later reads see the
 * shortened header. Each one cuts an over-long value through subString at a delimiter suited to
 * that header.
 */
package com.baidu.voicesearchsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.baidu.voicesearchsdk.VoiceSearchManager;
import com.baidu.voicesearchsdk.config.HeaderConfig;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Tools {
    public static final String TAG = "Tools";

    /**
     * Maximum lengths, in chars, for the user-agent, referer and cookie headers. A longer value is
     * cut at its own delimiter: space, ampersand or semicolon.
     */
    private static final int sKEY_USER_AGENT_MAX_LENGTH = 512;
    private static final int sKEY_REFERER_MAX_LENGTH = 1024;
    private static final int sKEY_COOKIES_MAX_LENGTH = 2048;

	/**
	 * Network classes, each carrying the label string that netState returns; getNetStatus decides
	 * which one applies.
	 */
	public enum NetStatus {
		NET_NO("net_no"),
		NET_2G("2_0"),
		NET_3G("3_0"),
		NET_4G("4_0"),
		NET_WIFI("1_0"),
        NET_UNKNOWN("net_unknown");
		private String label = null;
		NetStatus(String label) {
			this.label = label;
		}
		public String getLabel() {
			return label;
		}
	}

    /**
     * header长度超限裁剪
     * @return
     */
    public static String adornReferer() {
        // An empty or null referer yields an empty string and leaves HeaderConfig untouched.
        // Unlike the user-agent and cookie paths, the referer is never passed through
        // filterHeaderCharacter.
        if (TextUtils.isEmpty(HeaderConfig.referer)) {
            return "";
        }
        String content = HeaderConfig.referer;

        if (content.length() > sKEY_REFERER_MAX_LENGTH) {
            content = subString(content, sKEY_REFERER_MAX_LENGTH, "&");
        }
        // The shortened value replaces the shared config, so the trimming happens once and later
        // callers read the short form.
        HeaderConfig.referer = content;

        return HeaderConfig.referer;
    }

    /**
     * header过滤中文字符,并且处理长度超限处理
     * @return
     */
    public static String adornUserAgent() {
        String content = "";
        // A null user-agent becomes an empty string, which is then stored back into HeaderConfig.
        if (!TextUtils.isEmpty(HeaderConfig.userAgent)) {
            content = HeaderConfig.userAgent;
        }

        if (content.length() > sKEY_USER_AGENT_MAX_LENGTH) {
            content = subString(content, sKEY_USER_AGENT_MAX_LENGTH, " ");
        }
        HeaderConfig.userAgent = content;
        // Characters outside printable ASCII are escaped only in the returned string; HeaderConfig
        // keeps the unescaped, length-trimmed text.
        return filterHeaderCharacter(HeaderConfig.userAgent);
    }

    /**
     * header过滤中文字符
     * 处理长度超限处理
     * @return
     */
    public static String adornCookies() {
        String content = "";
        if (!TextUtils.isEmpty(HeaderConfig.cookies)) {
            content = HeaderConfig.cookies;
        }

        if (content.length() > sKEY_COOKIES_MAX_LENGTH) {
            content = subString(content, sKEY_COOKIES_MAX_LENGTH, ";");
        }
        // Same pattern as the user-agent: cut at the last semicolon until the value fits in 2048
        // chars, store it, then escape non-ASCII only in the return value.
        HeaderConfig.cookies = content;

        return filterHeaderCharacter(HeaderConfig.cookies);
    }

    /**
     * 字符串超长裁剪
     * @param str 被截取的字符串
     * @param len 截取后的最大长度
     * @param des "&"(referer), " "(user-agent)
     * @return
     */
    public static String subString(String str, int len, String des) {
        final String tag = "Tools subString";
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Cuts at the last delimiter and recurses until the result fits. Example with len 4 and
        // "&": "a&bb&ccc" is cut at index 4 to "a&bb", which has length 4 and is returned. A
        // delimiter only at index 0, or no delimiter at all, stops the cutting, so the result may
        // still be longer than len.
        String newStr = str;
        int index = newStr.lastIndexOf(des);

        if (index > 0 && index < newStr.length()) {
            newStr = newStr.substring(0, index);
            if (newStr.length() > len) {
                return subString(newStr, len, des);
            }
        }

        // Logs both the input and the result at error level on every path that gets this far.
        VoiceLog.error(TAG, tag + " = " + str + " newText = " + newStr);

        return newStr;
    }


    /**
     * 描述：全角转半角
     */
    public static String fullWidth2halfWidth(String sourceStr) {
        if (TextUtils.isEmpty(sourceStr)) {
            return "";
        }
        char[] c = sourceStr.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Full-width forms U+FF01 to U+FF5E sit 65248 (0xFEE0) above ASCII '!' to '~'. For
            // example, 'Ａ' is 65313 and becomes 65, which is 'A'. The ideographic space U+3000
            // maps to a plain space.
            if (c[i] >= '！' && c[i] <= '～') {
                c[i] = (char) (c[i] - 65248);
            } else if (c[i] == '　') {
                c[i] = ' ';
            }
        }
        return new String(c);
    }

    /**
     * 过滤HEADER字段的非法 ASCII 部分
     * @param content 被过滤的字符串
     * @return 返回过滤后的字符串
     */
    public static String filterHeaderCharacter(String content) {
        String fileterContent = "";

        if (TextUtils.isEmpty(content)) {
            fileterContent = "";
        } else {
            StringBuffer sbStr = new StringBuffer();
            for (int i = 0, len = content.length(); i < len; i++) {
                char c = content.charAt(i);
                // Printable ASCII (32 to 126) is kept as is. Any other char, including tab,
                // newline and CJK, is written as a backslash, the letter u and four lowercase hex
                // digits. So a tab becomes that prefix followed by 0009.
                if (c > 31 && c < 127) {
                    sbStr.append(c);
                } else {
                    sbStr.append(String.format("\\u%04x", (int)c));
                }
            }
            fileterContent = sbStr.toString();
        }

        VoiceLog.debug(TAG, "filterHeaderCharacter content = " + fileterContent);
        return fileterContent;
    }

	public static float dip2px (Context context, float dip) {
		// Adds 0.5 but returns a float without truncating it. At density 2.0, 10 dip gives 20.5,
		// and a caller casting to int gets 20.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (dip * scale + 0.5f);
	}

	public static int getScreenHeight(Context context) {
		// A null context, or a null WindowManager surfacing as NullPointerException, yields a
		// fixed height of 1080.
		if(context == null) {
			return 1080;
		}
		int screenH = 1080;
		try {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			screenH = wm.getDefaultDisplay().getHeight();
		} catch (NullPointerException e) {
			screenH = 1080;
		}

		return screenH;
	}

	public static int getScreenWidth(Context context) {
		// Same fallback scheme as getScreenHeight, with a fixed width of 720.
		if(context == null) {
			return 720;
		}
		int screenW = 720;
		try {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			screenW = wm.getDefaultDisplay().getWidth();
		} catch (NullPointerException e) {
			screenW = 720;
		}

		return screenW;
	}

	public static NetworkInfo getActiveNetworkInfo(Context ctx) {
		// Returns null when the context or the connectivity service is missing, and
		// isNetworkConnected treats null as not connected.
		if(ctx == null)
			return null;
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connectivityManager == null)
			return null;
		return connectivityManager.getActiveNetworkInfo();
	}

    public static boolean isNetworkConnected(Context ctx) {
        NetworkInfo networkInfo = getActiveNetworkInfo(ctx);
        return networkInfo != null && networkInfo.isAvailable();
    }

	public static String netState(final Context context) {
        NetStatus status = getNetStatus(context);
        return status.getLabel();
	}

    public static NetStatus getNetStatus(Context context) {
        Context ctx = context;
        // A null context falls back to the SDK's application context. Only when both are null is
        // the result NET_UNKNOWN rather than NET_NO.
        if(ctx == null) {
            ctx = VoiceSearchManager.getApplicationContext();
        }
        if(ctx == null) {
            return NetStatus.NET_UNKNOWN;
        }

        NetStatus status = NetStatus.NET_NO;
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();

        // No active network, or one that is neither connected nor connecting, reports NET_NO.
        // Mobile networks are classed by radio subtype. Unlisted subtypes, and types that are
        // neither mobile nor Wi-Fi, report NET_UNKNOWN.
        if (info != null && info.isConnectedOrConnecting()) {
            switch (info.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            status = NetStatus.NET_2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            status = NetStatus.NET_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            status = NetStatus.NET_4G;
                            break;
                        default:
                            status = NetStatus.NET_UNKNOWN;
                    }
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    status = NetStatus.NET_WIFI;
                    break;
                default:
                    status = NetStatus.NET_UNKNOWN;
            }
        } else {
            status = NetStatus.NET_NO;
        }
        return status;
    }

	/**
	 * 将SDK形式的JSON字符串转换为bundle.
	 * @param parameter
	 * @param jsonString
	 * @return
	 */
    public static Bundle revertJsonStrToBundle(Bundle parameter, String jsonString) {

        // Returns a fresh empty Bundle when the JSON text is empty or the target Bundle is null.
        // Otherwise fields are added to the caller's Bundle, and that same Bundle is returned.
        if ((!TextUtils.isEmpty(jsonString)) && (parameter != null)) {
            JSONObject jsonObj = null;
            try {
                jsonObj = new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Unparseable JSON leaves jsonObj null, so the caller's Bundle comes back unchanged.
            if (jsonObj != null) {
                Iterator iter = jsonObj.keys();
                while (iter.hasNext()) {
                    String key = (String) iter.next();

                    String value = "";
                    try {
                        value = jsonObj.getString(key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Keys with an empty value, or whose value getString cannot read, are skipped
                    // because value stays empty. An existing Bundle entry with the same key is
                    // overwritten.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        parameter.putString(key, value);
                    }
                }
            }
        } else {
            return new Bundle();
        }
        return parameter;
    }
}
