/*
 * Gathers `.byc` command files from the app's own config folder and four external receive folders
 * into one list. Tapping a file parses it and picks one of its named configs, directly or through
 * a dialog. The choice is then either returned to the caller in select mode or applied to the
 * running service. A long press deletes the file. `commandFiles` is the same list instance the
 * adapter displays, so removing from it and notifying the adapter refreshes the view.
 * `selectedCommand` carries the parsed file from the tap to the dialog callback.
 */
package com.wellelor.voiceback.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellelor.lib.activity.BaseActivity;
import com.wellelor.utils.StorageUtils;
import com.wellelor.voiceback.BoyhoodVoiceBackService;
import com.wellelor.voiceback.R;

import com.wellelor.lib.toast.ToastUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import command.CommandFile;
import command.CommandParser;

/**
 * 所有语音命令文件
 */
public class AllCommandFileActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
  /**
   * Filled by `ButterKnife.bind` in `onCreate`.
   */
  @BindView(R.id.listview)
  ListView mListView;
  /**
   * The app's own folder under the storage base path; `onCreate` creates it when missing.
   */
  public static final String commandDirPath = StorageUtils.getBasePath()+ File.separator+ "\u4fdd\u76ca\u60a6\u542c/\u914d\u7f6e\u811a\u672c";
  /**
   * External folders where received files land. This activity only reads them, and a missing one
   * adds nothing.
   */
  public static final String tencentDownloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
          + "tencent/MicroMsg/Download";
  public static final String wechatDownloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
          + "Android/data/com.tencent.mm/MicroMsg/Download";

  public static final String qqReceivePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
          + "tencent/QQfile_recv";
  public static final String qqDataReceivePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
          + "Android/data/com.tencent.mobileqq/Tencent/QQfile_recv";


  /**
   * Absolute paths, grouped by folder in the fixed order of `reloadCommandFiles`.
   */
  public ArrayList<String> commandFiles;
  public CommandFileAdapter adapter;
  /**
   * Replaced on every tap and read later by the dialog callback and `returnSelectedFile`.
   */
  public CommandFile selectedCommand;

  // 是否为选择配置文件
  public boolean selectFileMode = false;

  public final static String SELECT_FILE_EXTRA = "is_select_file";
  public final static String APP_NAME_EXTRA = "app_name";
  public final static String FILE_PATH_EXTRA = "file_path";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_all_command_file);
    setTitle(R.string.all_command_file_title);
    ButterKnife.bind(this);

    // Without the extra, choices are applied to the service instead of returned.
    selectFileMode = getIntent().getBooleanExtra(SELECT_FILE_EXTRA, false);

    TextView emptyTextView = findViewById(R.id.empty);
    emptyTextView.setVisibility(View.VISIBLE);
    // The empty text view shows whenever the adapter reports no items.
    mListView.setEmptyView(emptyTextView);

    File commandDir = new File(commandDirPath);
    if (!commandDir.exists()) {
      commandDir.mkdirs();
    }
    reloadCommandFiles();
  }

  /**
   * Reuses the list if it exists and refills it from every folder in order, skipping folders that
   * return null. A new adapter is set each call.
   */
  public final void reloadCommandFiles() {
    if (commandFiles == null) {
      commandFiles = new ArrayList<String>(16);
    } else {
      commandFiles.clear();
    }
    List<String> files = listCommandFiles(commandDirPath);
    if (files != null) {
      commandFiles.addAll(files);
    }
    files = listCommandFiles(tencentDownloadPath);
    if (files != null) {
      commandFiles.addAll(files);
    }
    files = listCommandFiles(wechatDownloadPath);
    if (files != null) {
      commandFiles.addAll(files);
    }
    files = listCommandFiles(qqReceivePath);
    if (files != null) {
      commandFiles.addAll(files);
    }
    files = listCommandFiles(qqDataReceivePath);
    if (files != null) {
      commandFiles.addAll(files);
    }

    adapter = new CommandFileAdapter(this, commandFiles);
    mListView.setAdapter(adapter);
    mListView.setOnItemClickListener(this);
    mListView.setOnItemLongClickListener(this);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Ignores positions outside the current list.
    if (position < 0 || position >= commandFiles.size()) {
      return;
    }
    final String filePath = commandFiles.get(position);
    CommandParser parser = new CommandParser();
    // A null result means the file could not be parsed.
    selectedCommand = parser.parseFile(filePath);
    if (selectedCommand == null) {
      ToastUtils.showToast(getApplicationContext(), R.string.config_command_invalid);
      return;
    }
    List<String> subCommands = selectedCommand.getAppNames();
    if (subCommands != null && subCommands.size() > 0) {
      // One name is used at once, several open a dialog, none shows the invalid toast. For
      // example, a file defining "A" and "B" shows two entries, and tapping the second passes "B".
      if (subCommands.size() == 1) {
        // 只有一个配置项,直接选择
        returnSelectedFile(filePath, subCommands.get(0));
      } else{
        String[] commandNames = subCommands.toArray(new String[0]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.select_config_title);
        builder.setItems(commandNames, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // `which` indexes the same list the dialog items were copied from, so the order
            // matches.
            String appName = selectedCommand.getAppNames().get(which);
            returnSelectedFile(filePath, appName);
          }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
      }
    }else{
      ToastUtils.showToast(getApplicationContext(), R.string.config_command_invalid);
    }
  }

  /**
   * In select mode it returns `RESULT_FIRST_USER` with the app name and path as extras. Otherwise
   * the config is applied only when the service instance exists and is ready; if not, nothing
   * happens and the screen stays open.
   */
  public final void returnSelectedFile(String filePath, String appName) {
    if (selectFileMode) {
      Intent data = new Intent();
      data.putExtra(APP_NAME_EXTRA, appName);
      data.putExtra(FILE_PATH_EXTRA, filePath);
      setResult(BaseActivity.RESULT_FIRST_USER, data);
      finish();
    } else {
      BoyhoodVoiceBackService service = BoyhoodVoiceBackService.getInstance();
      if (service != null && service.isServiceReady()) {
        // The screen closes before the parsed config is handed to the service.
        finish();
        service.applyCommandConfig(appName, selectedCommand);
      }
    }
  }

  /**
   * Returns null when the folder is missing or cannot be listed. Otherwise it returns the absolute
   * paths of regular files whose names end in exactly `.byc`, case-sensitive.
   */
  public final List<String> listCommandFiles(String path) {
    File f = new File(path);
    if (!f.exists()) {
      return null;
    }
    FilenameFilter filter = new FilenameFilter() {
      @Override
      public boolean accept(File dir, String filename) {
        return filename.endsWith(".byc");
      }
    };
    File[] files = f.listFiles(filter);
    if (files == null) {
      return null;
    }
    ArrayList<String> list = new ArrayList<String>();
    for (int i = 0; i < files.length; i++) {
      if (files[i].isFile()) {
        list.add(files[i].getAbsolutePath());
      }
    }
    return list;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long l) {
    if (position < 0 || position >= commandFiles.size()) {
      return false;
    }
    final String filePath = commandFiles.get(position);
    // The dialog names the file by the same title the list row shows.
    String message = getString(R.string.delete_command_file_formta, adapter.getCommandTitle(position));
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder
            .setMessage(message)
            .setTitle(R.string.all_command_file_title)
            .setPositiveButton(R.string.delete,
                    new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int id) {
                        // Deletes the file if it is present, then removes the entry at the
                        // captured position and refreshes the shared list; a file that stays
                        // keeps its entry.
                        File file = new File(filePath);
                        if (file.exists() && !file.delete()) {
                          dialog.dismiss();
                          return;
                        }
                        commandFiles.remove(position);
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                      }
                    })
            .setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                      }
                    });
    AlertDialog dialog = builder.create();
    dialog.show();
    return true;
  }

  /**
   * Renders each path as a title naming the file and the folder it came from.
   */
  public class CommandFileAdapter extends BaseAdapter {

    public ArrayList<String> mInfos = new ArrayList<String>();

    public Context mContext;

    public CommandFileAdapter(Context ctx, ArrayList<String> infos) {
      mContext = ctx;
      // Holds the caller's list itself, replacing the initial empty list, so changes made by the
      // activity show up here.
      mInfos = infos;
    }

    @Override
    public int getCount() {
      return mInfos.size();
    }

    @Override
    public Object getItem(int position) {
      return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder = null;
      // A recycled row reuses its cached title view instead of inflating a new one.
      if (convertView == null) {
        holder = new ViewHolder();
        convertView = LayoutInflater.from(mContext).inflate(R.layout.common_title_textview, null);
        holder.titleView = convertView.findViewById(R.id.tv_common_title);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      // A repeat limit of -1 keeps the marquee scrolling for long titles.
      holder.titleView.setMarqueeRepeatLimit(-1);
      holder.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
      holder.titleView.setText(getCommandTitle(position));
      return convertView;
    }

    /**
     * The source label comes from whichever folder the path contains, with the app's own folder
     * checked first; an unmatched path gets an empty label. The directory and last extension are
     * then stripped, so `.../Download/game.v2.byc` becomes "game.v2".
     */
    public String getCommandTitle(int position) {
      String path = mInfos.get(position);
      if (TextUtils.isEmpty(path)) {
        return "";
      }
      String appName = "";
      if (path.contains(commandDirPath)) {
        appName = AllCommandFileActivity.this.getString(R.string.app_name);
      }else if(path.contains(tencentDownloadPath)
              || path.contains(wechatDownloadPath)){
        appName = AllCommandFileActivity.this.getString(R.string.weichat_app_name);
      }else if(path.contains(qqReceivePath)
              || path.contains(qqDataReceivePath)){
        appName = AllCommandFileActivity.this.getString(R.string.qq_app_name);
      }

      String fileName = path;
      int index = fileName.lastIndexOf(File.separator);
      if (index >= 0) {
        fileName = fileName.substring(index + 1);
      }
      index = fileName.lastIndexOf('.');
      if (index >= 0) {
        fileName = fileName.substring(0, index);
      }
      // The format receives the file name first and the source label second.
      return getString(R.string.command_from_format, fileName, appName);
    }

    /**
     * Caches the title view so `getView` skips repeated lookups.
     */
    public class ViewHolder {
      public TextView titleView;
    }
  }
}
