/*
 * Lists AdapterInfo headers in a ListView, one plain text row per header showing its app name. The
 * list passed in is kept by reference, so changes made to it show up after notifyDataSetChanged.
 */
package com.wellelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One row per adapter file, showing the app's name.
 */
public class AdapterListAdapter extends BaseAdapter {
    private final Context context;
    private final List<AdapterInfo> adapters;

    public AdapterListAdapter(Context context, List<AdapterInfo> adapters) {
        this.context = context;
        this.adapters = adapters;
    }

    @Override
    public int getCount() {
        return adapters.size();
    }

    @Override
    public AdapterInfo getItem(int position) {
        return adapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. The cast holds only because simple_list_item_1 is a
        // single TextView.
        TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(getItem(position).getAppName());
        return view;
    }
}
