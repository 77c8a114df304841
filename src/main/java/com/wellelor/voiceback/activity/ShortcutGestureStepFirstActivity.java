/*
 * Lets the user pick the first gesture of the combination from a single-choice list and the tap
 * interval from a dialog, and writes each choice to settings at once. onCreate lists the gestures
 * with the stored one checked and puts the stored interval on the button. onItemClick stores the
 * gesture of a row, and onClick opens the interval dialog, whose choice is stored before the
 * button text is refreshed.
 */
package com.wellelor.voiceback.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.wellelor.lib.activity.BaseActivity;
import com.wellelor.lib.utils.DialogUtil;
import com.wellelor.voiceback.R;
import com.wellelor.voiceback.util.SettingsUtil;

import butterknife.ButterKnife;

/**
 * 手势组合轻触间隔: the first gesture of the combination and the tap interval.
 */
public class ShortcutGestureStepFirstActivity extends BaseActivity {

    ListView mListView;
    Button mBtInterval;

    /**
     * Gesture values in list order, as returned by showGestures, so that a row position can be
     * turned back into the gesture to store.
     */
    private int[] gestures;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.shortcut_gesture_step_first);
        setContentView(R.layout.activity_shortcut_gesture_step_first);
        ButterKnife.bind(this);

        gestures = ShortcutGestureSettingsActivity.showGestures(this, mListView,
                ShortcutGestureSettingsActivity.KEY_FIRST);
        updateIntervalText();
    }

    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored immediately with no separate save step, so leaving the screen keeps the last row
        // chosen.
        SettingsUtil.putInt(this, ShortcutGestureSettingsActivity.KEY_FIRST, gestures[position]);
    }

    void onClick(View view) {
        final int[] intervals = getResources().getIntArray(R.array.shortcut_gesture_interval_values);
        // checked is -1 when the stored interval is not among the listed values.
        int checked = ShortcutGestureSettingsActivity.indexOf(intervals,
                SettingsUtil.getInt(this, ShortcutGestureSettingsActivity.KEY_INTERVAL));
        DialogUtil.createSingleChoiceDialog(this, getString(R.string.shortcut_gesture_step_first),
                getResources().getStringArray(R.array.shortcut_gesture_interval_labels), checked,
                getString(R.string.negative), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the chosen row of the dialog, and the interval labels and
                        // values share one order, so intervals[which] is the value behind the
                        // tapped label.
                        SettingsUtil.putInt(ShortcutGestureStepFirstActivity.this,
                                ShortcutGestureSettingsActivity.KEY_INTERVAL, intervals[which]);
                        updateIntervalText();
                    }
                });
    }

    private void updateIntervalText() {
        mBtInterval.setText(getString(R.string.shortcut_gesture_interval_format,
                ShortcutGestureSettingsActivity.label(this, R.array.shortcut_gesture_interval_values,
                        R.array.shortcut_gesture_interval_labels, ShortcutGestureSettingsActivity.KEY_INTERVAL)));
    }
}
