/*
 * Binds each DownloadItem to a download_item row: its name, a progress line of the
 * download_progress text followed by a percentage, and a running or paused state. The list is kept
 * by reference, so after it changes, notifyDataSetChanged redraws the rows.
 */
package com.wellelor.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellelor.market.model.DownloadItem;
import com.wellelor.voiceback.R;

import java.util.List;

/**
 * Rows of the downloading list: name, progress and whether it runs or is paused.
 */
public class DownloadAdapter extends BaseAdapter {
	private Context context;
	private List<DownloadItem> items;

	public DownloadAdapter(Context context, List<DownloadItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is fully rebound, with all three texts set each time, so no stale value
		// from another item stays.
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.download_item, parent, false);
		// Progress is shown as stored, with no clamping; 42 becomes the download_progress text
		// followed by "42%".
		DownloadItem item = items.get(position);
		((TextView) view.findViewById(R.id.download_name)).setText(item.getName());
		// Same text as the progress message of DownloadingActivity writes into this view.
		((TextView) view.findViewById(R.id.app_version)).setText(context
				.getString(R.string.download_progress) + String.valueOf(item.getProgress()) + "%");
		((TextView) view.findViewById(R.id.download_state)).setText(item.isDownloading()
				? R.string.downloading : R.string.download_paused);
		return view;
	}
}
