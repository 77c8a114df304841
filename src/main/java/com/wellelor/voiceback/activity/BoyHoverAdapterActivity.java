/*
 * Lists the adapter files that AdapterStorage loads from AdapterStorage.adapterPath, sorted by app
 * name with Chinese collation, under a header button that exports them all. onCreate builds the
 * export folder path and runs AdapterVersionUtil.checkVersion with the stored "adaption_version".
 * onResume rebuilds the whole screen each time, so the list shows fresh data after returning from
 * NodeListActivity. Tapping a row opens NodeListActivity with that file's name and app name.
 * Export runs on a background thread and names each copy by the package name that
 * AdapterStorage.resolveFileName returns.
 */
package com.wellelor.voiceback.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.wellelor.adapter.AdapterInfo;
import com.wellelor.adapter.AdapterListAdapter;
import com.wellelor.adapter.AdapterStorage;
import com.wellelor.voiceback.R;
import com.wellelor.voiceback.util.AdapterVersionUtil;
import com.wellelor.voiceback.util.SettingsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 适配文件列表 activity
 *
 */
public class BoyHoverAdapterActivity extends Activity {
    private ListView listView;
    private AdapterStorage adapterManager;
    private List<AdapterInfo> adapterList;
    private String adapterDir;
    private Button exportAllButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Export folder: external storage root, then a separator, then the folder name from the
        // string resource.
        adapterDir= Environment.getExternalStorageDirectory().toString()
                        + File.separator
                        + getString(R.string.boy_adapter_folder);
        AdapterVersionUtil.checkVersion(this, SettingsUtil.getInt(this,"adaption_version"));
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume; every resume inflates the layout again and reloads the list.
        initList();
        super.onResume();
    }

    private void initList() {
        // A fresh layout means a fresh ListView each time, so header buttons from earlier resumes
        // do not pile up.
        setContentView(R.layout.adapter);
        adapterManager = new AdapterStorage(this);
        listView = findViewById(R.id.app_list);
        adapterList = adapterManager.loadAdapters(this, new File(AdapterStorage.adapterPath));
        // Sorts the loaded list in place; entries with a null app name compare as equal to
        // anything.
        Collections.sort(adapterList, new AppNameComparator());
        AdapterListAdapter adapterListAdapter = new AdapterListAdapter(this, adapterList);
        exportAllButton = new Button(this);
        exportAllButton.setText(R.string.export_all);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(exportAllButton);
        exportAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 exportAll(BoyHoverAdapterActivity.this);
            }
        });

        listView.setAdapter(adapterListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item through the parent's adapter, which wraps the header, so a
                // position counted with the header still maps to the right AdapterInfo.
                AdapterInfo app = (AdapterInfo) parent.getAdapter().getItem(position);
                Intent intent = new Intent();
                intent.setClass(BoyHoverAdapterActivity.this, NodeListActivity.class);
                intent.putExtra("fileName", app.getFileName());
                intent.putExtra("appName", app.getAppName());
                startActivity(intent);
            }
        });
    }

    private void exportAll(Context context) {
        Thread exportAllThread = new Thread() {
            @Override
            public void run() {
                File dir = new File(AdapterStorage.adapterPath);
                // If the source folder does not exist, the export does nothing.
                if (dir.exists()) {
                    File adapterDirFile = new File(adapterDir);
                    if (!adapterDirFile.exists()) {
                        // mkdir creates only the last folder level; if it fails, the file opens
                        // below throw FileNotFoundException, which is caught per file.
                        adapterDirFile.mkdir();
                    }
                    String adapterSourceDir = AdapterStorage.adapterPath + File.separator;
                    String[] files = dir.list();
                    for (int i = 0; i < files.length; i++) {
                        try {
                            // A null result means the file name does not resolve, and that file is
                            // skipped.
                            String pkgName = AdapterStorage.resolveFileName(BoyHoverAdapterActivity.this, files[i]);
                            if (pkgName != null) {
                                // Each file has its own try, so one failure does not stop the rest
                                // of the export.
                                FileInputStream is = new FileInputStream(new File(
                                        adapterSourceDir, files[i]));
                                FileOutputStream os = new FileOutputStream(new File(adapterDir,
                                        pkgName));
                                copyStream(is, os);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    super.run();
                }
            }
        };
        exportAllThread.start();
    }

    private void copyStream(InputStream in, OutputStream out) {
        try {
            // The buffer is sized from available(), which for a FileInputStream is the bytes left
            // in the file, and is filled with one read.
            byte[] b = new byte[in.available()];
            in.read(b);
            out.write(b);
            // Closes both streams, so callers hand over newly opened streams and do not use them
            // afterwards.
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Raw Comparator; both arguments are cast to AdapterInfo, so the list must hold only that
     * type.
     */
    private class AppNameComparator implements Comparator {
        @Override
        public int compare(Object appInfo, Object another) {
            return compareByAppName((AdapterInfo) appInfo, (AdapterInfo) another);
        }

        public int compareByAppName(AdapterInfo appInfo, AdapterInfo another) {
            // Builds a collator with Chinese-locale rules on every comparison.
            Comparator collator = Collator.getInstance(Locale.CHINA);
            // If either name is null the result is 0; because Collections.sort is stable, such
            // entries keep their original relative order.
            return appInfo.getAppName() != null && another.getAppName() != null ? collator.compare(
                    appInfo.getAppName(), another.getAppName()) : 0;
        }
    }
}
