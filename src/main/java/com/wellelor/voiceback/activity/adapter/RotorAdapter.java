/*
 * Adapts a list of RotorBean items into multiple-choice rows that show each item's name and tick
 * it when isSelectItem is set. The list is kept by reference and not copied, so changes to it
 * appear once the adapter redraws.
 */
package com.wellelor.voiceback.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.wellelor.voiceback.beans.RotorBean;

import java.util.ArrayList;

/**
 * Rows of express-menu items: the item's name, checked when it is selected.
 */
public class RotorAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList<RotorBean> items;

    public RotorAdapter(Context context, ArrayList<RotorBean> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RotorBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; the cast holds because the root of
        // android.R.layout.simple_list_item_multiple_choice is a CheckedTextView.
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
        RotorBean item = items.get(position);
        view.setText(item.itemName);
        // Set on every bind, so a recycled row never keeps the tick of the item it showed before.
        view.setChecked(item.isSelectItem);
        return view;
    }
}
