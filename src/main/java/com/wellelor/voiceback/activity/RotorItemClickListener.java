package com.wellelor.voiceback.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Keeps at most six in-call rotor items checked: a seventh check is undone.
 */
public class RotorItemClickListener implements AdapterView.OnItemClickListener {
	public RotorItemClickListener(Activity activity) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListView list = (ListView) parent;
		if (list.getCheckedItemCount() > 6) {
			list.setItemChecked(position, false);
		}
	}
}
