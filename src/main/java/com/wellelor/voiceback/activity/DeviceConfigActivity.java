/*
 * Fetches a device-specific command file from the server, lists its commands and, after
 * confirmation, hands a chosen command to the running BoyhoodVoiceBackService. onCreate prepares
 * the views, empties the download folder and calls getRemoteCommandFile, which sends the device's
 * manufacturer, model, release and ROM version. Its callbacks save the file under downloadDir and
 * pass the file's URI to loadCommandFile, which parses it into commandFile and calls setupList to
 * fill commandNames and itemLabels in matching order. onItemClick reads both lists by position,
 * and executeCommand passes that same commandFile to the service, so a click only has an effect
 * once this chain has finished.
 */
package com.wellelor.voiceback.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellelor.lib.activity.BaseActivity;
import com.wellelor.utils.StorageUtils;
import com.wellelor.voiceback.BoyhoodVoiceBackService;
import com.wellelor.voiceback.R;
import com.wellelor.voiceback.VoiceBackHelper;
import com.wellelor.voiceback.beans.ConfigCommandBean;

import command.CommandStep;

import common.RomUtils;

import config.CommandConfig;
import config.CommandConfigParser;

import com.wellelor.lib.dialog.LoadingDialog;

import http.HttpManager;
import http.ResponseCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import request.ConfigCommandRequest;

import com.wellelor.lib.toast.ToastUtils;

/**
 * 设备配置指令
 *
 */
public class DeviceConfigActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Display text for each command, built by setupList from commandNames in the same order, so
     * one list position indexes both lists.
     */
    public ArrayList<String> itemLabels;
    /**
     * 命令名称列表
     */
    public List<String> commandNames;
    /**
     * 服务端返回的配置指令信息，含指令文件的下载地址
     */
    public ConfigCommandBean configBean;
    public ArrayAdapter adapter;
    /**
     * Parsed command file; null until a download has been parsed, and null again after
     * loadCommandFile gets a null URI. executeCommand hands it to the service together with the
     * chosen command name.
     */
    public CommandConfig commandFile;
    public ListView listView;
    public Uri commandFileUri;
    public LoadingDialog loadingDialog;
    /**
     * Shared static path under the storage root, fixed when the class loads; onCreate creates the
     * folder and empties its files before each fetch.
     */
    public static String downloadDir = StorageUtils.getBasePath() + File.separator + "AudioHelper/temp";
    /**
     * ROM version sent with the request and shown in the device info; onCreate falls back to
     * Build.VERSION.INCREMENTAL when RomUtils gives an empty value.
     */
    public String buildVersion;

    /**
     * Deletes only plain files directly inside downloadDir, while subfolders and their contents
     * stay; a folder that can't be listed (not created, no storage access) is left alone.
     */
    public final void clearDownloadDir() {
        File file = new File(downloadDir);
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (!files[i].isDirectory()) {
                files[i].delete();
            }
        }
    }

    /**
     * The command name is also the key given to VoiceBackHelper.findInstalledApp; a null result
     * leads only to a warning dialog naming the command, with a single OK button.
     */
    public final void executeCommand(String command) {
        // 先判断要执行的APP是否已经安装
        if (VoiceBackHelper.findInstalledApp(this, command) == null) {
            String msg = getString(R.string.app_not_exists_warning, command);

            new AlertDialog.Builder(this).
                    setTitle(R.string.auto_config_title)
                    .setMessage(msg)
                    .setPositiveButton(R.string.ok_button_text, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();

        } else {
            // With no live service instance nothing happens and the activity stays open; otherwise
            // the activity finishes before the service starts the command.
            BoyhoodVoiceBackService service = BoyhoodVoiceBackService.getInstance();
            if (service != null) {
                finish();
                service.executeConfigCommand(command, commandFile);
            }
        }
    }

    /**
     * Shows the loading dialog, and every outcome closes it: a null bean, a server error, or a
     * completed or failed file save.
     */
    public final void getRemoteCommandFile() {
        loadingDialog.setTitle(R.string.refreshing);
        loadingDialog.show();
        // The request carries Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE and
        // buildVersion, so onCreate must set buildVersion before this call.
        HttpManager.getInstance().execute(new ConfigCommandRequest(new ResponseCallback<ConfigCommandBean>() {
            @Override
            public void onNext(ConfigCommandBean configCommandBean) {
                if (configCommandBean != null) {
                    configBean = configCommandBean;
                    Log.i("ConfigCommand", configBean.getUrl());
                    // 下载配置指令文件并加载命令列表
                    String commandFileName = configBean.getUrl().substring(configBean.getUrl().lastIndexOf('/') + 1);
                    // The file name is the URL text after its last '/', so a URL ending in
                    // /cmd/phone.cfg is saved as downloadDir/phone.cfg; a URL with no '/' keeps
                    // its whole text as the name, because lastIndexOf gives -1 and the substring
                    // starts at 0.
                    FileDownloader.getImpl().create(configBean.getUrl())
                            .setPath(downloadDir + File.separator + commandFileName)
                            .setListener(new FileDownloadSampleListener() {
                                @Override
                                public void completed(BaseDownloadTask task) {
                                    super.completed(task);
                                    // The path reported by the task, not the one built above,
                                    // becomes commandFileUri and is parsed right away on
                                    // completion.
                                    commandFileUri = Uri.fromFile(new File(task.getPath()));
                                    loadCommandFile(commandFileUri);
                                    if (loadingDialog != null) {
                                        loadingDialog.dismissDialog();
                                    }
                                }

                                @Override
                                public void error(BaseDownloadTask task, Throwable e) {
                                    super.error(task, e);
                                    if (loadingDialog != null) {
                                        loadingDialog.dismissDialog();
                                    }
                                    // A failed save leaves commandFile and the list as they were;
                                    // only a log line records the cause.
                                    Log.i("ConfigCommand", "Download file error: " + e.getMessage());
                                }
                            })
                            .start();
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismissDialog();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // Server errors reach the user as a toast before the dialog closes.
                ToastUtils.showText(getApplication(), msg);
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog();
                }
                super.onError(msg);
            }
        }, Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, buildVersion));

    }

    /**
     * A non-null URI replaces commandFile with the parse result, and the list is rebuilt only when
     * that result is non-null. A null result, or a null URI (which clears commandFile), shows an
     * invalid-file toast.
     */
    public final void loadCommandFile(Uri configFileUri) {
        if (configFileUri != null) {
            commandFile = new CommandConfigParser().parse(getApplicationContext(), configFileUri);
            if (commandFile != null) {
                Log.i("Command", "Count: " + commandFile.getCommandCount());
                // 显示命令列表
                setupList();
            } else {
                ToastUtils.showTextRes(getApplicationContext(), R.string.invalid_configuration_file);
            }
        } else {
            commandFile = null;
            ToastUtils.showTextRes(getApplicationContext(), R.string.invalid_configuration_file);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_config);
        setTitle(R.string.device_config_title);

        buildVersion = RomUtils.getRomVersion();
        if (TextUtils.isEmpty(buildVersion)) {
            buildVersion = Build.VERSION.INCREMENTAL;
        }

        TextView tvDeviceInfo = findViewById(R.id.tv_device_info);
        tvDeviceInfo.setText(getString(R.string.device_info_format, Build.MANUFACTURER, Build.MODEL, buildVersion,
                Build.VERSION.RELEASE));
        // Tapping the device info copies its full text to the clipboard as plain text and shows a
        // copied hint.
        tvDeviceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取手机的剪贴版管理器
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ((TextView)v).getText()));
                ToastUtils.showText(getApplicationContext(),
                        getString(R.string.copyed));
            }
        });

        listView = findViewById(R.id.listview);
        TextView emptyView = findViewById(R.id.empty);
        // The empty view shows while the list has no adapter, which lasts until the first command
        // list loads.
        emptyView.setVisibility(View.VISIBLE);
        listView.setEmptyView(emptyView);

        loadingDialog = new LoadingDialog(this);

        // 先清空下载文件缓存目录
        File targetDir = new File(downloadDir);
        // The folder is created before clearDownloadDir runs, because clearing lists the folder's
        // files.
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }

        clearDownloadDir();

        // 获取远程指令文件并加载指令列表
        getRemoteCommandFile();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are checked against commandNames, which setupList fills before it registers
        // this listener.
        if (position >= 0 && position < commandNames.size()) {
            // Commands need BoyhoodVoiceBackService to be active; otherwise only an information
            // dialog appears and nothing runs.
            if (!BoyhoodVoiceBackService.isServiceActive()) {
                new AlertDialog.Builder(this).
                        setTitle(R.string.auto_config_title)
                        .setMessage(R.string.baoyireading_inactive_tips)
                        .setPositiveButton(R.string.ok_button_text, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                return;
            }

            // Kept final so the dialog button runs the command that was tapped; the message shows
            // the matching label from itemLabels.
            final String command = commandNames.get(position);
            new AlertDialog.Builder(this).
                    setTitle(R.string.auto_config_title)
                    .setMessage(getString(R.string.confirm_run, itemLabels.get(position)))
                    .setPositiveButton(R.string.ok_button_text, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            executeCommand(command);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.cancel_button_text, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * 配置指令列表
     */
    public final void setupList() {
        // Without a parsed file there is nothing to show, so any earlier list stays as it was.
        if (commandFile == null) {
            return;
        }

        commandNames = commandFile.getCommandNames();
        if (commandNames != null && commandNames.size() > 0) {
            itemLabels = new ArrayList<>();
            for (String item : commandNames) {
                List<CommandStep> steps = commandFile.getCommandSteps(item);
                // Each label is formatted from the command name and its step count; a command
                // named wifi with three steps is formatted with (wifi, 3), and a null step list
                // counts as 0.
                itemLabels.add(getString(R.string.count_command, item, steps != null ? steps.size() : 0));
            }

            adapter = new ArrayAdapter(this, R.layout.common_title_textview, R.id.tv_common_title, itemLabels);
            listView.setAdapter(adapter);
            // The click listener is registered only here, so items respond only after a file with
            // at least one command has loaded.
            listView.setOnItemClickListener(this);
        } else {
            // An empty or null name list clears the previous labels and refreshes the adapter, so
            // old commands no longer show.
            if (itemLabels != null) {
                itemLabels.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
