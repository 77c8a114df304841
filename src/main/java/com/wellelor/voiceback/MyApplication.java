/*
 * Sets up the app once per process. On pre-N devices it creates the HelperPaths directory, then
 * caches the user info in UserSettings and initializes AppManager. It configures FileDownloader
 * with 15-second connect and read timeouts and up to three network threads, and calls
 * super.onCreate last.
 */
package com.wellelor.voiceback;

import android.app.Application;
import android.os.Build;

import com.wellelor.market.helper.HelperPaths;
import com.wellelor.voiceback.user.UserSettings;
import com.wellelor.voiceback.utils.AppManager;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;

import java.io.File;

/**
 * Application类
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            File file = new File(HelperPaths.path);
            if (!file.exists()) {
                // mkdir creates only the last path segment, so the parent must already exist.
                file.mkdir();
            }
        }

        if (UserSettings.userInfo == null) {
            UserSettings.userInfo = UserSettings.getUserInfo(this);
        }

        AppManager.getInstance().init(this);

        FileDownloadUrlConnection.Configuration config = new FileDownloadUrlConnection.Configuration()
                .connectTimeout(15 * 1000)
                .readTimeout(15 * 1000);
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(new FileDownloadUrlConnection.Creator(config))
                .maxNetworkThreadCount(3)
                .commit();


        super.onCreate();
    }
}
