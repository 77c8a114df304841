/*
 * Lists stored download tasks that have a known size and lets the user pause or resume one by
 * tapping it, or delete it by long-pressing. downloadHandler takes messages from the download
 * tasks: 1 reports progress, 2 completion, 3 failure and 4 a bad package file.
 * DownloadState.pendingKeys holds the keys of paused tasks; loadDownloads builds those rows as not
 * downloading. loadDownloads rebuilds the rows, the adapter and both click listeners from
 * DownloadDao, and attaches the handler to each task again.
 */
package com.wellelor.market.shop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellelor.lib.activity.BaseActivity;
import com.wellelor.market.download.DownloadDao;
import com.wellelor.market.download.DownloadManager;
import com.wellelor.market.download.DownloadTask;
import com.wellelor.market.adapter.DownloadAdapter;
import com.wellelor.market.helper.DialogHelper;
import com.wellelor.market.helper.DownloadPaths;
import com.wellelor.market.helper.DownloadState;
import com.wellelor.market.model.DownloadItem;
import com.wellelor.voiceback.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadingActivity extends BaseActivity {

	private ListView listView;
	private DownloadDao downloadDao;
	private DownloadManager downloadManager;
	private DownloadAdapter downloadAdapter;
	/**
	 * Rows in adapter order. Click positions index straight into this list, and loadDownloads
	 * clears and refills it.
	 */
	List<DownloadItem> downloadItems = new ArrayList<DownloadItem>();
	private Handler downloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 如果是正在下载的过程，则更新数据
			if (msg.what == 1) {
				// Progress message layout: obj is the task key, arg1 the amount done and arg2 the
				// total.
				String key = (String) msg.obj;
				int total = msg.arg2;
				int current = msg.arg1;

				// Every row whose key matches is updated, not just the first one.
				for (DownloadItem item : downloadItems) {
					if (item.getKey() == key || item.getKey().equals(key)) {
						try {
							// The child view is picked by the item's index less the first shown
							// row. A row that is not shown has none: only its item is updated, and
							// the adapter draws it when it is shown.
							View row = listView.getChildAt(
									downloadItems.indexOf(item) - listView.getFirstVisiblePosition());

							// This is a whole percent held as a double. Example: current 250 and
							// total 1000 give 0.25 * 100, which rounds to 25, so the text reads
							// "25.0%".
							double progress = Math.round((double) current
									/ total * 100);
							if (row != null) {
								((TextView) row.findViewById(R.id.app_version)).setText(getString(R.string.download_progress)
										+ String.valueOf(progress) + "%");
							}
							item.setProgress(progress);
						} catch (Exception e) {
							// If the row update throws, the rest of this message's handling is
							// skipped, including the completion check and the call to
							// super.handleMessage.
							return;
						}
						
						// When a download reaches its total, its key leaves pendingKeys and the
						// list is redrawn from the updated items.
						if (current == total) {
							DownloadState.pendingKeys.remove(key);
							downloadAdapter.notifyDataSetChanged();
						}
					}
				}

			}
			// 如果下载完成，则提示并重新加载
			if (msg.what == 2) {
				try {
					// On completion the whole list is rebuilt from the stored tasks. If that
					// throws, the activity finishes, and the toast is still shown.
					loadDownloads();
				} catch (Exception e) {
					finish();
				}
				Toast.makeText(
						DownloadingActivity.this,
						getResources().getString(R.string.downloaded),
						Toast.LENGTH_SHORT).show();
			}

			// 如果下载失败，则重新加载，并提示用户
			if (msg.what == 3) {
				try {
					loadDownloads();
				} catch (Exception e) {
					finish();
				}

				// The dialog is skipped when the activity is finishing, which includes the case
				// where loadDownloads failed just above.
				if(!isFinishing()){
					DialogHelper.show(getString(R.string.market_download_failed),DownloadingActivity.this, null);
				}
			}

			// 如果下载过程中，安装包错误，则提示用户
			if (msg.what == 4) {
				if (!isFinishing()) {
					DialogHelper
							.show(getString(R.string.market_download_file_error),
									DownloadingActivity.this, null);
				}
			}

			// Messages with any other code reach only this call.
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bao_yi_shop);
		initTitleBar();
		setTitle(R.string.downloading);
		loadDownloads();
	}

	/**
	 * Called from onCreate, on messages 2 and 3, and after a delete. Each call makes a new adapter
	 * and new listeners, and attaches downloadHandler to every listed task.
	 */
	private void loadDownloads() {
		listView = findViewById(R.id.main_listview);
		downloadDao = new DownloadDao(this);
		
		listView.setCacheColorHint(Color.TRANSPARENT);

		List<DownloadTask> tasks = downloadDao.getAll();
		downloadManager = DownloadManager.getInstance(this, downloadHandler);
		downloadItems.clear();
		for (DownloadTask task : tasks) {
			// Tasks whose total size is zero or less are left out, which also keeps the percent
			// division below from dividing by zero. Example: 30 downloaded of 120 gives 25.
			if (task.getTotalSize() > 0) {
				for (String pendingKey : DownloadState.getPendingKeys()) {

				}
				// A key found in pendingKeys gives a paused row (downloading false); any other key
				// gives a running row.
				if (DownloadState.getPendingKeys().contains(task.getKey())) {
					DownloadItem item = new DownloadItem(task.getName(),
							Math.round((double) task.getDownloaded()
									/ task.getTotalSize() * 100), task.getKey(),
							false, task.getUrl());
					downloadItems.add(item);
					// Attaching the handler to the manager's task for this key sends its progress
					// messages to this screen.
					downloadManager.getTask(task.getKey()).addListener(
							downloadHandler);
				} else {

					DownloadItem item = new DownloadItem(task.getName(),
							Math.round((double) task.getDownloaded()
									/ task.getTotalSize() * 100), task.getKey(),
							true, task.getUrl());
					downloadItems.add(item);
					downloadManager.getTask(task.getKey()).addListener(
							downloadHandler);
				}
			}
		}
		downloadAdapter = new DownloadAdapter(this, downloadItems);
		listView.setAdapter(downloadAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
								
				// The position indexes downloadItems directly, because the adapter was built from
				// this same list.
				DownloadItem item = downloadItems.get(position);
				if (item.isDownloading()) {
					// Pausing records the key in pendingKeys, so the next loadDownloads rebuilds
					// this row as paused.
					downloadManager.getTask(item.getKey()).pause();
					item.setDownloading(false);
					DownloadState.pendingKeys.add(item.getKey());
				} else {
					// download takes only a key and a handler, so the directory, file name and URL
					// must be set on the shared manager before it is called.
					downloadManager
							.setDownloadDir(DownloadPaths.downloadDir);
					downloadManager.setFileName(item.getName() + ".apk");
					downloadManager.setUrl(item.getUrl());
					downloadManager.download(item.getKey(), downloadHandler);
					item.setDownloading(true);
					DownloadState.pendingKeys.remove(item.getKey());
					
				}
				downloadAdapter.notifyDataSetChanged();
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				DownloadItem item = downloadItems.get(position);
			// This is built the same way as the name given to setFileName: the download directory,
			// then the item name plus ".apk".
			final	String filePath = DownloadPaths.downloadDir
						+ File.separator + item.getName() + ".apk";
				final String key = item.getKey();
				final String name = item.getName();
				final String info = getResources().getString(
						R.string.delete_app);
				// A row without a key shows no dialog, but the long press is still consumed.
				if (key != null) {
					new AlertDialog.Builder(DownloadingActivity.this)
							.setTitle(name)
							.setMessage(info)
							.setPositiveButton(
									getResources().getString(R.string.delete),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											
											// Deleting pauses the task, removes it from
											// pendingKeys and from the DAO, rebuilds the list
											// without it, and then removes the apk if it exists.
											downloadManager.getTask(key)
													.pause();
											DownloadState.pendingKeys
													.remove(key);
											if (downloadDao != null) {
												downloadDao.delete(key);
											}
											loadDownloads();
											File file = new File(filePath);
											if (file.exists()) {
												file.delete();
											}
										}
									}).setNegativeButton(
											getResources().getString(
													R.string.cancel),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).create().show();
					
					Log.e("lihua", "filePath---->"+filePath);
				}
				// Returning true marks the long press as handled, so no ordinary click follows it.
				return true;
			}
		});

	}

	@Override
	protected void onResume() {
		// Recorded on every resume, so the shared field points to this screen while it is in
		// front.
		DownloadState.currentActivity = this;
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
