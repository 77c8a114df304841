/*
 * Lists the .apk files found directly in DownloadPaths.downloadDir, each by its name without the
 * extension. A tap asks the system to view the chosen file as a package archive, through a
 * FileProvider content URI with read permission granted to the app that opens it.
 */
package com.wellelor.market.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.wellelor.lib.activity.BaseActivity;
import com.wellelor.market.helper.DownloadPaths;
import com.wellelor.voiceback.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the packages in the download folder. Tapping one opens it with the system's installer.
 */
public class DownLoadedActivity extends BaseActivity {
	/**
	 * Kept parallel to the adapter's names: index i of both is the same file, which onItemClick
	 * relies on.
	 */
	private List<File> files = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bao_yi_shop);
		initTitleBar();
		setTitle(R.string.downloaded);
		List<String> names = new ArrayList<String>();
		// listFiles returns null when the folder is missing or cannot be read, which leaves the
		// list empty.
		File[] all = new File(DownloadPaths.downloadDir).listFiles();
		if (all != null) {
			for (File file : all) {
				if (file.getName().endsWith(".apk")) {
					files.add(file);
					// Cuts the four characters of ".apk", so Reader.apk is shown as Reader.
					names.add(file.getName().substring(0, file.getName().length() - 4));
				}
			}
		}
		ListView listView = findViewById(R.id.main_listview);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.main_listview_item,
				R.id.listview_item, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(FileProvider.getUriForFile(DownLoadedActivity.this,
						"com.wellelor.voiceback.providers.FileProvider", files.get(position)),
						"application/vnd.android.package-archive");
				// Without this grant the app that opens the intent could not read the content URI.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(intent);
			}
		});
	}
}
