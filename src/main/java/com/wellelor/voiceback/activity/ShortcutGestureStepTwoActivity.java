package com.wellelor.voiceback.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;

import com.wellelor.lib.activity.BaseActivity;
import com.wellelor.voiceback.R;
import com.wellelor.voiceback.util.SettingsUtil;

import butterknife.ButterKnife;

/**
 * 手势组合两段式设置: the second gesture of the combination, and the combination on or off.
 */
public class ShortcutGestureStepTwoActivity extends BaseActivity {

    ListView mListView;
    Switch mSwitchEnable;

    private int[] gestures;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.shortcut_gesture_step_two);
        setContentView(R.layout.activity_shortcut_gesture_step_two);
        ButterKnife.bind(this);

        gestures = getResources().getIntArray(R.array.shortcut_gesture_values);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.shortcut_gesture_labels)));
        int checked = ShortcutGestureSettingsActivity.indexOf(gestures,
                SettingsUtil.getInt(this, ShortcutGestureSettingsActivity.KEY_SECOND));
        if (checked >= 0) {
            mListView.setItemChecked(checked, true);
        }
        mSwitchEnable.setChecked(SettingsUtil.getInt(this, ShortcutGestureSettingsActivity.KEY_TWO_STEP) == 1);
    }

    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SettingsUtil.putInt(this, ShortcutGestureSettingsActivity.KEY_SECOND, gestures[position]);
    }

    void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsUtil.putInt(this, ShortcutGestureSettingsActivity.KEY_TWO_STEP, isChecked ? 1 : 0);
    }
}
