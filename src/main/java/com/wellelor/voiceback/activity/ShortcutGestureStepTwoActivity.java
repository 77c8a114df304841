/*
 * Lets the user pick the second gesture of the combination and turn the combination on or off,
 * writing each change to settings at once. onCreate lists the gestures with the stored one checked
 * and sets the switch from the stored flag; onItemClick and onCheckedChanged store the new choice.
 */
package com.wellelor.voiceback.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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

        gestures = ShortcutGestureSettingsActivity.showGestures(this, mListView,
                ShortcutGestureSettingsActivity.KEY_SECOND);
        // Only a stored 1 counts as enabled; any other value leaves the switch off.
        mSwitchEnable.setChecked(SettingsUtil.getInt(this, ShortcutGestureSettingsActivity.KEY_TWO_STEP) == 1);
    }

    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes gestures, whose order matches the rows listed by showGestures.
        SettingsUtil.putInt(this, ShortcutGestureSettingsActivity.KEY_SECOND, gestures[position]);
    }

    void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsUtil.putInt(this, ShortcutGestureSettingsActivity.KEY_TWO_STEP, isChecked ? 1 : 0);
    }
}
