/*
 * Replaces the primary clip with plain text that has no label. ClipActivity picks it up as the
 * newest entry the next time that screen is created.
 */
package com.wellelor.lib.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Small shared methods.
 */
public class MethodsUtils {

    public static void setClipBoard(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
