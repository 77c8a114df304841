package i0;

import android.content.Context;

import com.wellelor.lib.toast.ToastUtils;

/**
 * Toasts.
 */
public class b_2 {

    public static void b(Context context, String text) {
        ToastUtils.showText(context, text);
    }

    public static void a(Context context, int resId) {
        ToastUtils.showTextRes(context, resId);
    }
}
