package com.wellelor.market.download;

import android.content.Context;
import android.os.Handler;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.wellelor.market.helper.DownloadState;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs the market's downloads through FileDownloader. Listeners get message 1 for progress (obj
 * key, arg1 bytes done, arg2 total), 2 when finished, 3 when failed and 4 when the finished file
 * is no package.
 */
public class DownloadManager {
	private static DownloadManager instance;
	private Context context;
	private final Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();
	private String downloadDir;
	private String fileName;
	private String url;

	/** The handler is not kept: screens add theirs to each task with DownloadTask.addListener. */
	public static synchronized DownloadManager getInstance(Context context, Handler handler) {
		if (instance == null) {
			instance = new DownloadManager();
		}
		instance.context = context.getApplicationContext();
		return instance;
	}

	/** The task of the key: running, else stored, else a new empty one. */
	public DownloadTask getTask(String key) {
		DownloadTask task = tasks.get(key);
		if (task == null) {
			task = new DownloadDao(context).get(key);
			if (task == null) {
				task = new DownloadTask(key, null, null, null, 0, 0);
			}
			tasks.put(key, task);
		}
		return task;
	}

	public void setDownloadDir(String downloadDir) {
		this.downloadDir = downloadDir;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Downloads the url set last into the folder and file set last, under the key; a download
	 * paused before goes on from where it stopped.
	 */
	public void download(String key, Handler handler) {
		final DownloadTask task = getTask(key);
		task.setTarget(fileName.replaceFirst("\\.apk$", ""), url,
				new File(downloadDir, fileName).getPath());
		task.addListener(handler);
		new DownloadDao(context).save(task);
		FileDownloader.getImpl().create(url).setPath(task.getPath())
				.setListener(new FileDownloadSampleListener() {
					@Override
					protected void connected(BaseDownloadTask t, String etag, boolean isContinue,
							int soFar, int total) {
						store(task, soFar, total);
					}

					@Override
					protected void progress(BaseDownloadTask t, int soFar, int total) {
						store(task, soFar, total);
						task.send(1, soFar, total);
					}

					@Override
					protected void paused(BaseDownloadTask t, int soFar, int total) {
						store(task, soFar, total);
					}

					@Override
					protected void completed(BaseDownloadTask t) {
						store(task, t.getSmallFileTotalBytes(), t.getSmallFileTotalBytes());
						if (context.getPackageManager().getPackageArchiveInfo(task.getPath(), 0) == null) {
							new File(task.getPath()).delete();
							DownloadState.pendingKeys.add(task.getKey());
							task.send(4, 0, 0);
							return;
						}
						new DownloadDao(context).delete(task.getKey());
						tasks.remove(task.getKey());
						task.send(2, 0, 0);
					}

					@Override
					protected void error(BaseDownloadTask t, Throwable e) {
						DownloadState.pendingKeys.add(task.getKey());
						task.send(3, 0, 0);
					}
				}).start();
	}

	/** Keeps the sizes of a task that is still stored (a deleted one stays deleted). */
	private void store(DownloadTask task, long soFar, long total) {
		task.setSizes(soFar, total);
		new DownloadDao(context).update(task);
	}
}
