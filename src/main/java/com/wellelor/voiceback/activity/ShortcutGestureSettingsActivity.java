/*
 * Shows a two-row list that summarises the stored shortcut gesture combination, and opens the
 * matching step screen when a row is tapped. The settings keys and the static helpers indexOf,
 * showGestures and label are shared with ShortcutGestureStepFirstActivity,
 * ShortcutGestureStepTwoActivity and ShortcutKeyActivity, which write the values this screen
 * reads. Each helper turns a stored int into a position in a resource values array. It relies on
 * the matching labels array listing its entries in the same order.
 */
package com.wellelor.voiceback.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.wellelor.lib.activity.BaseActivity;
import com.wellelor.voiceback.R;
import com.wellelor.voiceback.util.SettingsUtil;

/**
 * 快捷手势设置: a gesture combination, its first gesture with the tap interval, then its second
 * gesture, kept in the app's settings (SettingsUtil).
 */
public class ShortcutGestureSettingsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /** AccessibilityService.GESTURE_* of the first and second step, 0 when none. */
    static final String KEY_FIRST = "shortcut_gesture_first";
    static final String KEY_SECOND = "shortcut_gesture_second";
    /** Milliseconds, 0 when none. */
    static final String KEY_INTERVAL = "shortcut_gesture_interval";
    /** 1 when the combination is on. */
    static final String KEY_TWO_STEP = "shortcut_gesture_two_step";

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.shortcut_gesture_settings);
        listView = new ListView(this);
        setContentView(listView);
        listView.setOnItemClickListener(this);
    }

    /**
     * The summary is rebuilt here rather than in onCreate, so returning from a step screen shows
     * the values that screen just stored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String first = getString(R.string.shortcut_gesture_step_first_format,
                label(this, R.array.shortcut_gesture_values, R.array.shortcut_gesture_labels, KEY_FIRST),
                label(this, R.array.shortcut_gesture_interval_values, R.array.shortcut_gesture_interval_labels, KEY_INTERVAL));
        String second = getString(R.string.shortcut_gesture_step_two_format,
                label(this, R.array.shortcut_gesture_values, R.array.shortcut_gesture_labels, KEY_SECOND),
                getString(SettingsUtil.getInt(this, KEY_TWO_STEP) == 1 ? R.string.enabled : R.string.disabled));
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new String[]{first, second}));
    }

    /**
     * Position 0 opens the first-step screen and any other position opens the second-step screen,
     * which matches the two rows built in onResume.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(this, position == 0 ? ShortcutGestureStepFirstActivity.class
                : ShortcutGestureStepTwoActivity.class));
    }

    /**
     * Linear search that returns the first index holding value, or -1; for values {10, 20, 30}, a
     * value of 20 gives 1 and a value of 40 gives -1.
     */
    static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /** Lists the gestures for a single choice, the one stored under key checked; returns their values. */
    static int[] showGestures(Context context, ListView listView, String key) {
        int[] gestures = context.getResources().getIntArray(R.array.shortcut_gesture_values);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice,
                context.getResources().getStringArray(R.array.shortcut_gesture_labels)));
        // A stored value that is absent from the array leaves every row unchecked instead of
        // failing.
        int checked = indexOf(gestures, SettingsUtil.getInt(context, key));
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
        }
        return gestures;
    }

    /** The label of the stored value, or "not set". */
    static String label(Context context, int valuesId, int labelsId, String key) {
        // The index found in the values array is used directly in the labels array, so both arrays
        // must have the same order and length.
        int index = indexOf(context.getResources().getIntArray(valuesId), SettingsUtil.getInt(context, key));
        return index < 0 ? context.getString(R.string.not_set) : context.getResources().getStringArray(labelsId)[index];
    }
}
