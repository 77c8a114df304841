package com.wellelor.market.helper;

import android.content.Context;

import com.wellelor.voiceback.util.ToastUtil;

/**
 * Toasts of the market part; the same as ToastUtil.
 */
public class ToastHelper {
	public static void show(Context context, String text, int duration) {
		ToastUtil.show(context, text, duration);
	}
}
