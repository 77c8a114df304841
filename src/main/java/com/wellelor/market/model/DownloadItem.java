/*
 * Holds what one row of the downloading list shows: name, key and url are fixed when it is built,
 * while progress and the downloading flag change through their setters as the download goes on.
 */
package com.wellelor.market.model;

/**
 * One row of the downloading list.
 */
public class DownloadItem {
	private String name;
	private double progress;
	private String key;
	private boolean downloading;
	private String url;

	public DownloadItem(String name, double progress, String key, boolean downloading, String url) {
		this.name = name;
		this.progress = progress;
		this.key = key;
		this.downloading = downloading;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public double getProgress() {
		return progress;
	}

	public void setProgress(double progress) {
		this.progress = progress;
	}

	public String getKey() {
		return key;
	}

	public boolean isDownloading() {
		return downloading;
	}

	public void setDownloading(boolean downloading) {
		this.downloading = downloading;
	}

	public String getUrl() {
		return url;
	}
}
