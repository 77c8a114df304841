/*
 * Static helpers. One shows ValidationDialog only when the caller is not authorized, one starts an
 * UpdateManager check, and one runs an UpdateChecker whose listener resets the checker and closes
 * the activity when an update is reported.
 */
package com.wellelor.lib.utils;

import android.app.Activity;
import android.content.Context;

import com.wellelor.lib.helper.UpdateChecker;
import com.wellelor.parameter.UpdateManager;
import com.wellelor.validation.ValidationDialog;

public class BaseCommonMethod {

    /**
     * 调取验证
     * 
     * @param mContext
     * @param isAuth
     */
    public static void validation(Context mContext, boolean isAuth) {
        if (!isAuth) {
            // The context is cast to Activity, so any other kind of context throws
            // ClassCastException.
            new ValidationDialog((Activity) mContext).show();
        }
    }

    public static void update(Context context) {
        UpdateManager updateManager = new UpdateManager(context);
        updateManager.checkUpdate();
    }

    public static void forcedToUpdate(final Activity activity) {
        new UpdateChecker(activity, 1,
                new UpdateChecker.UpdateListener() {

                    @Override
                    public void onResult(boolean isUpdate) {
                        if (isUpdate) {
                            // Only a true result resets the checker and finishes the activity;
                            // false leaves both untouched.
                            UpdateChecker.reset(activity);
                            activity.finish();
                        }
                    }
                });
    }

}
