package com.wellelor.market.download;

import android.os.Handler;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One download as stored by DownloadDao (key, name, url, target file, sizes), with the handlers
 * that are told of its progress.
 */
public class DownloadTask {
	private String key;
	private String name;
	private String url;
	private String path;
	private long downloaded;
	private long totalSize;
	private final List<Handler> listeners = new ArrayList<Handler>();

	public DownloadTask(String key, String name, String url, String path, long downloaded,
			long totalSize) {
		this.key = key;
		this.name = name;
		this.url = url;
		this.path = path;
		this.downloaded = downloaded;
		this.totalSize = totalSize;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getPath() {
		return path;
	}

	public long getDownloaded() {
		return downloaded;
	}

	public long getTotalSize() {
		return totalSize;
	}

	void setTarget(String name, String url, String path) {
		this.name = name;
		this.url = url;
		this.path = path;
	}

	void setSizes(long downloaded, long totalSize) {
		this.downloaded = downloaded;
		this.totalSize = totalSize;
	}

	/** Adds a handler for the download messages (see DownloadingActivity); each one once. */
	public void addListener(Handler handler) {
		if (!listeners.contains(handler)) {
			listeners.add(handler);
		}
	}

	/** Sends message what (arg1, arg2, obj = key) to every listener. */
	void send(int what, int arg1, int arg2) {
		for (Handler handler : listeners) {
			handler.obtainMessage(what, arg1, arg2, key).sendToTarget();
		}
	}

	/** Pauses the running download; the part already fetched is kept for a resume. */
	public void pause() {
		FileDownloader.getImpl().pause(FileDownloadUtils.generateId(url, path));
	}
}
