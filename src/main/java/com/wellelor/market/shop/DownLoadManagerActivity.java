/*
 * A download menu screen that shows the labels of a string array as a list. Tapping the first row
 * opens DownloadingActivity and the second opens DownLoadedActivity; other rows do nothing. Each
 * resume stores this screen in DownloadState.currentActivity.
 */
package com.wellelor.market.shop;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.wellelor.lib.activity.BaseActivity;
import com.wellelor.market.helper.ActivityLauncher;
import com.wellelor.market.helper.DownloadState;
import com.wellelor.voiceback.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownLoadManagerActivity extends BaseActivity {
	private ListView listView;
	private List<Map<String, String>> items = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bao_yi_shop);
		initTitleBar();
		setTitle(R.string.down_load_manager);
		listView = findViewById(R.id.main_listview);
		// A transparent cache colour hint stops the list from filling its background with a solid
		// colour while it scrolls.
		listView.setCacheColorHint(Color.TRANSPARENT);
		String[] labels = getResources().getStringArray(R.array.down_load_array);

		// Each label is drawn into the listview_item text view of the main_listview_item row
		// layout.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.main_listview_item, R.id.listview_item, labels);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions follow the order of down_load_array: index 0 is in-progress downloads
				// and index 1 is finished ones. Any further entries are ignored.
				switch (position) {
				case 0:
					ActivityLauncher.launch(DownLoadManagerActivity.this,
							DownloadingActivity.class);
					break;
				case 1:
					ActivityLauncher.launch(DownLoadManagerActivity.this,
							DownLoadedActivity.class);
					break;
				default:
					break;
				}
			}
		});

	}

	@Override
	protected void onResume() {
		// This runs on every resume, so the shared field points to this screen whenever it returns
		// to the front. onPause does not clear it.
		DownloadState.currentActivity = this;
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
