package com.baidu.voicesearchsdk.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.voicesearchsdk.utils.PreferenceHelper;
import com.baidu.voicesearchsdk.utils.VoiceLog;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The voice skin set by VoiceSearchManager.setVoiceSkinAssetsPath: a folder holding one image
 * per key ("key.png") and the colours and texts in skin.json ({"key": "#RRGGBB", ...}). The
 * skin is on while skin_baidu_box_mode is 1 and the folder exists.
 */
public class ThemeConfig {

    private static final String TAG = "ThemeConfig";
    private static final ThemeConfig instance = new ThemeConfig();

    public static ThemeConfig getInstance() {
        return instance;
    }

    private File getSkinFolder(Context context) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        String path = prefs.getString("skin_baidu_box_filepath", "");
        if (prefs.getInt("skin_baidu_box_mode", 0) != 1 || TextUtils.isEmpty(path)) {
            return null;
        }
        File folder = new File(path);
        return folder.isDirectory() ? folder : null;
    }

    public boolean isThemeEnabled(Context context) {
        return getSkinFolder(context) != null;
    }

    public boolean isThemeAvailable(Context context) {
        return isThemeEnabled(context);
    }

    /**
     * Shows the skin's image for the key: as the image of an ImageView, as the background of any
     * other view. Returns false, leaving the view as it was, when the skin has no such image.
     */
    public boolean applyThemeResource(Context context, String key, View view) {
        File folder = getSkinFolder(context);
        if (folder == null || view == null) {
            return false;
        }
        File image = new File(folder, key + ".png");
        Drawable drawable = image.isFile() ? Drawable.createFromPath(image.getPath()) : null;
        if (drawable == null) {
            return false;
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
        return true;
    }

    public boolean applyIconTheme(Context context, String key, ImageView view) {
        return applyThemeResource(context, key, view);
    }

    public boolean applyThemeIcon(Context context, String key, ImageView view) {
        return applyThemeResource(context, key, view);
    }

    public boolean setThemeImage(Context context, String key, ImageView view) {
        return applyThemeResource(context, key, view);
    }

    public boolean applyBackgroundTheme(Context context, String key, RelativeLayout view) {
        return applyThemeResource(context, key, view);
    }

    /**
     * The skin's value for the key from skin.json, or "" when the skin is off or has none.
     */
    public String getString(Context context, String key) {
        File folder = getSkinFolder(context);
        File values = folder == null ? null : new File(folder, "skin.json");
        if (values == null || !values.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(values)) {
            byte[] bytes = new byte[(int) values.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new JSONObject(new String(bytes, 0, read, StandardCharsets.UTF_8)).optString(key, "");
        } catch (IOException | org.json.JSONException e) {
            VoiceLog.e(TAG, "skin.json unreadable: " + e);
            return "";
        }
    }

    public String getThemeColor(Context context, String key) {
        return getString(context, key);
    }

    public String getValue(Context context, String key) {
        return getString(context, key);
    }
}
