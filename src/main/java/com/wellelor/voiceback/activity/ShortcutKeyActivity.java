/*
 * Shows the shortcut keys as a single-choice list with the stored key checked, and stores the key
 * of each tapped row at once. Row positions map to key codes through R.array.shortcut_key_values,
 * whose order must match R.array.shortcut_key_labels.
 */
package com.wellelor.voiceback.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.wellelor.lib.activity.BaseActivity;
import com.wellelor.voiceback.R;
import com.wellelor.voiceback.util.SettingsUtil;

/**
 * 快捷按键设置: the shortcut key (a key code, 0 for none), kept in the app's settings.
 */
public class ShortcutKeyActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    static final String KEY_SHORTCUT_KEY = "shortcut_key";

    private int[] keys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.shortcut_key_settings);
        ListView listView = new ListView(this);
        setContentView(listView);
        keys = getResources().getIntArray(R.array.shortcut_key_values);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.shortcut_key_labels)));
        // Uses the shared search; a stored code missing from the values gives -1, which leaves no
        // row checked.
        int checked = ShortcutGestureSettingsActivity.indexOf(keys, SettingsUtil.getInt(this, KEY_SHORTCUT_KEY));
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
        }
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Written on every tap, so the stored key is the last row tapped, with no further action
        // needed before leaving.
        SettingsUtil.putInt(this, KEY_SHORTCUT_KEY, keys[position]);
    }
}
