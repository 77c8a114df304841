/*
 * Checks the installed app's version code against a minimum version delivered through Umeng online
 * configuration, and refreshes adaption documents when the server's adaption timestamp changes.
 * The constructor reads the stored timestamp and web JS URL, registers an online-config listener,
 * then runs compareVersions against the "version" value kept in the "userVersionInfo" preferences.
 * When config arrives, the listener saves either the minimum version or 0 under "version". If the
 * timestamp changed, it fetches an adaption config, then downloads and extracts an archive on a
 * background thread and installs each extracted document through AdapterStorage. The registered
 * DetectionUpgradeListener is notified after every config callback, before any download finishes.
 */
package com.umeng.online;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.wellelor.adaption.AdapterStorage;
import com.wellelor.adaption.NodeDocument;
import com.wellelor.resource.FileDownloader;
import com.wellelor.resource.FileExtractor;
import com.wellelor.resource.config.AdaptionParser;
import com.wellelor.voiceback.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class DetectionUpgrade {

    /**
     * Holds TYPE_SERVICE or TYPE_ACTIVITY as passed to the constructor.
     */
    public int classType = 0;

    public static final int TYPE_SERVICE = 0; // service类型

    public static final int TYPE_ACTIVITY = 1; // activity类型

    public static final String MINI_VERSION = "MinVersion";

    // 标记是否版本过低
    private boolean mIsLowVersion = false;

    /**
     * Set to false whenever the version is judged low; only isLowVersion sets it back to true.
     */
    public boolean mIsShowDialog = true;

    private Context mContext;

    private SharedPreferences mUserVersionInfo = null;

    public static final String ADAPTION_FOLDER = "BoyAdapter";

    public static final String ADAPTION_CONFIG_URL = "adaption_config_url";

    public static final String ADAPTION_TIMESTAMP = "adaption_timestamp";

    public static final String WEB_JS_URL = "web_js_url";

    /**
     * Starts from the locally cached online parameter and is replaced by each config callback.
     */
    public String mWebJSUrl;

    /**
     * Updated in memory as soon as a new server timestamp is seen, but persisted only after
     * extraction yields files, so a failed download is retried by a later instance, not by this
     * one.
     */
    private long mAdaptionTimeStamp =  0;

    /**
     * Written by the config callback just before startDownloadAdaptionFile and read by the
     * download thread.
     */
    private AdaptionParser.AdaptionFileInfo mAdaptionFileInfo;

    public static final String ADAPTION_CACHE_FOLDER = "BoyAdapterCache";

    /**
     * Order matters: compareVersions runs before any new config arrives, so the first result
     * reflects the "version" value saved by an earlier callback.
     */
    public DetectionUpgrade(Context context, int classType) {
        mContext = context;
        mUserVersionInfo = mContext.getSharedPreferences("userVersionInfo",
                Context.MODE_PRIVATE);
        this.classType = classType;
        if (mUserVersionInfo != null) {
            mAdaptionTimeStamp = mUserVersionInfo.getLong(ADAPTION_TIMESTAMP, 0);
        }
        mWebJSUrl = MobclickAgent.getConfigParams(mContext, WEB_JS_URL);
        detectionOnLineConfig();
        compareVersions();

    }

    /**
     * Resets both flags first, because compareVersions only ever sets mIsLowVersion to true and
     * would otherwise keep an earlier result.
     */
    public boolean isLowVersion() {
        this.mIsShowDialog = true;
        this.mIsLowVersion = false;
        return this.compareVersions();
    }

    /**
     * 比较版本;
     *
     * @return true: 版本过低; false: 版本高.
     */
    public boolean compareVersions() {
        boolean isLow = false;
        int local = 0;

        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences("userVersionInfo", Context.MODE_PRIVATE);
        // The stored value is the minimum version when the last callback found the app at or below
        // it, otherwise 0. Example: stored 12 and versionCode 10 gives 12 >= 10, so low;
        // versionCode 15 is not low.
        local = sharedPreferences.getInt("version", 0);
        try {
            if (local >= getVersionCode()) {
                this.mIsShowDialog = false;
                this.mIsLowVersion = true;
                isLow = this.mIsLowVersion;
            }

        } catch (Exception e) {
            // If the package info cannot be read, the version is treated as not low.
            e.printStackTrace();
            this.mIsLowVersion = false;
            isLow = this.mIsLowVersion;
        }
        return isLow;

    }

    /**
     * 在线参数配置
     */
    public void detectionOnLineConfig() {
        MobclickAgent.updateOnlineConfig(mContext);
        MobclickAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener() {

            @Override
            public void onDataReceived(JSONObject data) {
                try {
                    int minVersion;
                    long adaptionTimeStamp;
                    // Each value is read from the callback JSON first, falling back to the cached
                    // online parameter when the key is missing or unparsable; if the cached value
                    // is also missing, parsing throws and the rest of the update is skipped.
                    if (data != null) {
                        try {
                            minVersion = Integer.parseInt(data.getString(MINI_VERSION));
                        } catch (Exception e) {
                            minVersion = Integer.parseInt(MobclickAgent.getConfigParams(mContext,
                                    MINI_VERSION));
                        }

                        try {
                            adaptionTimeStamp = Long.parseLong(data.getString(ADAPTION_TIMESTAMP));
                        } catch (Exception e) {
                            adaptionTimeStamp = Long.parseLong(MobclickAgent.getConfigParams(mContext,
                                    ADAPTION_TIMESTAMP));
                        }

                        try {
                            mWebJSUrl = data.getString(WEB_JS_URL);
                        } catch (Exception e) {
                            mWebJSUrl = MobclickAgent.getConfigParams(mContext,
                                    WEB_JS_URL);
                        }

                    } else {
                        minVersion = Integer.parseInt(MobclickAgent.getConfigParams(mContext,
                                MINI_VERSION));
                        adaptionTimeStamp = Long.parseLong(MobclickAgent.getConfigParams(
                                mContext, ADAPTION_TIMESTAMP));

                        mWebJSUrl = MobclickAgent.getConfigParams(
                                mContext, WEB_JS_URL);

                    }
                    // The comparison is inclusive: versionCode 10 with MinVersion 10 counts as low
                    // and saves 10; MinVersion 9 saves 0.
                    if (getVersionCode() <= minVersion) {

                        // 保存服务器配置信息
                        setSaveConfig(minVersion);
                        mIsShowDialog = false;
                        mIsLowVersion = true;
                    } else {
                        // 保存服务器配置信息
                        setSaveConfig(0);
                        // mIsShowDialog is left as it was in this branch.
                        mIsLowVersion = false;// 版本高
                    }

                    // A zero timestamp means no adaption update is offered; an equal one means it
                    // was already handled.
                    if (adaptionTimeStamp != 0 && mAdaptionTimeStamp != adaptionTimeStamp) {
                        mAdaptionTimeStamp = adaptionTimeStamp;
                        String adaptionConfigUrl;
                        if (data != null) {
                            // Unlike the values above, a missing key here has no fallback and ends
                            // the update in the outer catch.
                            adaptionConfigUrl = data.getString(ADAPTION_CONFIG_URL);
                        } else {
                            adaptionConfigUrl = MobclickAgent.getConfigParams(
                                    mContext, ADAPTION_CONFIG_URL);
                        }


                        if (adaptionConfigUrl != null) {
                            AdaptionParser adaptionParser = new AdaptionParser(mContext);
                            // The config is fetched and parsed on the callback's thread; only the
                            // file download moves to a new thread.
                            mAdaptionFileInfo = adaptionParser.parseFileInfo(
                                    adaptionParser.fetchConfig(adaptionConfigUrl));
                            if (mAdaptionFileInfo != null) {
                                // 下载资源文件
                                startDownloadAdaptionFile();
                            }
                        }


                    }


                } catch (Exception e) {
                    // 出错时仍通知监听器
                } finally {
                    // Runs even after an exception, so the listener always hears the current flag.
                    handleUmengConfigUpdate(mIsLowVersion);
                }
            }

        });
    }

    /**
     * 保存服务器配置信息
     *
     * @param version
     */
    public void setSaveConfig(int version) {
        // commit writes synchronously, so compareVersions on the same preferences sees the new
        // value straight away.
        mUserVersionInfo.edit().putInt("version", version).commit();
    }


    /**
     * 保存服务器配置信息
     *
     * @param adaptionTimeStamp
     */
    public void updateAdaptionTimestampInfo(long adaptionTimeStamp) {
        SharedPreferences.Editor ed = mUserVersionInfo.edit();
        ed.putLong(ADAPTION_TIMESTAMP, adaptionTimeStamp);
        // 提交修改
        ed.commit();
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     * @throws PackageManager.NameNotFoundException
     */
    private int getVersionCode() throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException if the app's own package is not found; callers treat that
        // as not low.
        PackageManager manager = mContext.getPackageManager();
        PackageInfo info = manager.getPackageInfo(mContext.getPackageName(),
                0);
        return info.versionCode;
    }

    public void intentUpgradeActivity() {
        Intent intent = new Intent();
        // Needed because the context may be a service, and starting an activity from a
        // non-activity context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(mContext, UpgradeActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Receives the low-version flag once per config callback.
     */
    public interface DetectionUpgradeListener {
        void notifyUmengConfigUpdate(boolean isLowVersion);
    }

    private DetectionUpgradeListener mDetectionUpgradeListener;

    public DetectionUpgradeListener getDetectionUpgradeListener() {
        return mDetectionUpgradeListener;
    }

    /**
     * 设置DetectionUpgradeListener监听器
     *
     * @param detectionUpgradeListener
     */
    public void setDetectionUpgradeListener(
            DetectionUpgradeListener detectionUpgradeListener) {
        mDetectionUpgradeListener = detectionUpgradeListener;
    }

    /**
     * Does nothing when no listener has been set.
     */
    public void handleUmengConfigUpdate(boolean isLowVersion) {
        if (mDetectionUpgradeListener != null)
            mDetectionUpgradeListener.notifyUmengConfigUpdate(isLowVersion);
    }

    /**
     * listenerSure is attached to the dialog's only button, placed in the negative slot and
     * labelled with the ok text.
     */
    public Dialog getSimpleButtonDialog(String title, String message,
                                        DialogInterface.OnClickListener listenerSure,
                                        DialogInterface.OnClickListener listenerCancel) {
        // The TextView is GONE, so it takes no space in the dialog.
        TextView textView = new TextView(mContext);
        textView.setInputType(InputType.TYPE_CLASS_NUMBER);
        textView.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(message)
                .setView(textView)
                .setNegativeButton(mContext.getString(R.string.ok_button_text), listenerSure);
        return builder.create();
    }

    public void startDownloadAdaptionFile() {
        try {
            // The surrounding try covers only creating and starting the thread; exceptions inside
            // run are not caught by it.
            new Thread(new Runnable() {
                ArrayList<File> files = new ArrayList<File>();
                @Override
                public void run() {
                    if (hasStorage()) {
                        // The cache lives under the app's internal files folder, in the
                        // ADAPTION_CACHE_FOLDER subfolder.
                        String resNameFolder = mContext.getFilesDir().getAbsolutePath() + File
                                .separator + ADAPTION_CACHE_FOLDER + File.separator;
                        File resFolder = new File(resNameFolder);
                        // Clears leftovers from an earlier run before downloading into the same
                        // folder.
                        if (resFolder != null && resFolder.exists()) {
                            deleteFile(resFolder);
                        }
                        FileDownloader fileDownloader = new FileDownloader();
                        int downloadInt = fileDownloader.download(mAdaptionFileInfo.downloadUrl, resNameFolder, mAdaptionFileInfo.fileName);
                        // The return code is only printed; whether to continue depends on the
                        // extraction result below.
                        System.out.println(downloadInt);

                        FileExtractor fileExtractor = new FileExtractor();
                        files = fileExtractor.extract(resNameFolder + mAdaptionFileInfo.fileName, resNameFolder);
                        // The timestamp is saved only when at least one file was extracted.
                        if (files != null && !files.isEmpty()) {
                            updateAdaptionTimestampInfo(mAdaptionTimeStamp);
                            updateAppAdaptionFile(files);
                        }

                    }
                }
            }).start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    // The adaption files are fetched into the app's internal files folder, so no external
    // storage is needed.
    private boolean hasStorage() {
        return mContext.getFilesDir() != null;
    }

    /**
     * Deletes depth-first so each directory is empty before its own delete; for a plain file the
     * final delete repeats the earlier one.
     */
    private void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File child : files) {
                deleteFile(child);
            }
        } else {
            file.delete();
        }
        file.delete();
    }

    /**
     * A document is installed when getInstalledVersion returns null for its package. When the
     * installed version equals the target version, it is installed if none is stored, or replaces
     * a stored one only if that is unlocked and has a strictly higher revision (old 3, new 4
     * replaces; new 3 keeps old). Otherwise it is skipped. Each file has its own try, so one bad
     * file does not stop the rest.
     */
    private void updateAppAdaptionFile(ArrayList<File> files) {
        AdapterStorage adapterStorage = new AdapterStorage(mContext);
        for (int i = 0; i < files.size(); i++) {
            try {
                File adaptFile;
                // Installed documents are stored as files named by package in the ADAPTION_FOLDER
                // subfolder.
                String adaptionFileFolder = mContext.getFilesDir().getAbsolutePath() + File.separator + ADAPTION_FOLDER + File.separator;
                String localPkgName;
                NodeDocument newDoc = adapterStorage.load(new File(files.get(i).getPath()));
                String entryPkg = newDoc.getHeader().getPackageName();
                if ((localPkgName = adapterStorage.getInstalledVersion(entryPkg)) != null) {
                    if (localPkgName.equals(newDoc.getHeader().getTargetVersion())) {
                        if (adapterStorage.exists(newDoc.getHeader().getPackageName())) {
                            adaptFile = new File(adaptionFileFolder + newDoc.getHeader().getPackageName());
                            NodeDocument oldDoc = adapterStorage.load(adaptFile);
                            if (!oldDoc.isLocked() && (newDoc.getRevision() > oldDoc.getRevision())) {
                                deleteFile(adaptFile);
                                adapterStorage.install(mContext, newDoc);
                            }
                        } else {
                            adapterStorage.install(mContext, newDoc);
                        }
                    }
                } else {
                    adapterStorage.install(mContext, newDoc);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The extraction cache is removed once all files are processed.
        deleteFile(new File(mContext.getFilesDir().getAbsolutePath() + File.separator + ADAPTION_CACHE_FOLDER + File.separator));
    }


}
