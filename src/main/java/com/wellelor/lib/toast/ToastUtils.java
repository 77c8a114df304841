/*
 * Every overload ends in show(Context, String), which shows a short toast. The resource-id forms
 * first resolve the string through the given context.
 */
package com.wellelor.lib.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtils {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        showTextRes(context, resId);
    }

    public static void showText(Context context, String text) {
        show(context, text);
    }

    public static void showTextRes(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void showToast(Context context, int resId) {
        showTextRes(context, resId);
    }
}
