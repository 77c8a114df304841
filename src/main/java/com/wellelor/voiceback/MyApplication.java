package com.wellelor.voiceback;

import android.app.Application;
import android.os.Build;

import com.wellelor.market.helper.HelperPaths;
import com.wellelor.voiceback.user.UserSettings;
import com.wellelor.voiceback.utils.AppManager;
import com.liulishuo.filedownloader.a.c;
import com.liulishuo.filedownloader.r;

import java.io.File;

/**
 * Application类
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        if (Build.VERSION.SDK_INT < 24) {
            // mkdir creates only the last path component, so the parent directory must already
            // exist.
            File file = new File(HelperPaths.path);
            if (!file.exists()) {
                file.mkdir();
            }
        }

        // Loaded once per process; a value already set is kept.
        if (UserSettings.userInfo == null) {
            UserSettings.userInfo = UserSettings.getUserInfo(this);
        }

        AppManager.getInstance().init(this);

        c.a_2 config = new c.a_2()
                .b(15 * 1000)
                .a(15 * 1000);
        r.a(this)
                .a(new c.b_2(config))
                .a();
        r.a().b(3);


        // Runs only after all the setup above.
        super.onCreate();
    }
}
