/*
 * Builds a list whose first row opens the system accessibility settings, followed by one row per
 * entry of SCREENS, and starts the chosen screen when a row is tapped. Each row's label is its
 * activity's label from the package manager. Row positions map to SCREENS shifted by one, so the
 * label list and the click handler must keep the same order.
 */
package com.wellelor.voiceback.activity;

import android.app.Activity;
import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.wellelor.voiceback.R;
import com.wellelor.voiceback.photo.PhotoRecognitionRecordActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Launcher: opens the system's accessibility settings, and each top-level screen that nothing
 * else in the app starts.
 */
public class MainActivity extends ListActivity {

    /**
     * The list shows these screens in this order, after the settings row. Adding or removing an
     * entry shifts the row of every later screen.
     */
    static final List<Class<? extends Activity>> SCREENS = Arrays.asList(
            com.wellelor.voiceback.user.UserCentreActivity.class,
            BoyHoverAdapterActivity.class,
            GetBoyAdapterActivity.class,
            AboutActivity.class,
            com.wellelor.voiceback.ShortcutProxyActivity.class,
            EmptyActivity.class,
            PhotoRecognitionRecordActivity.class,
            com.wellelor.turorial.AccessibilityTutorialActivity.class,
            AllCommandFileActivity.class,
            DeviceConfigActivity.class,
            ZenleRiaSettingActivity.class,
            InCallRotorActivity.class,
            SoundSpendActivity.class,
            NotepadActivity.class,
            RebotAlertActivity.class,
            FocusStyleSettingActivity.class,
            com.google.android.marvin.talkback.test.TextActivity.class,
            com.wellelor.market.shop.DownLoadManagerActivity.class
    );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<CharSequence> labels = new ArrayList<>();
        // This row is added before the loop so that it is row 0, which onListItemClick handles on
        // its own.
        labels.add(getString(R.string.accessibility_settings));
        for (Class<? extends Activity> screen : SCREENS) {
            try {
                labels.add(getPackageManager().getActivityInfo(new ComponentName(this, screen), 0)
                        .loadLabel(getPackageManager()));
            } catch (PackageManager.NameNotFoundException e) {
                // A screen whose activity info can't be found still gets a row, labelled with its
                // class name. This keeps the rows matched to SCREENS.
                labels.add(screen.getSimpleName());
            }
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        if (position == 0) {
            startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        } else {
            // Row 0 is the settings entry, so for example position 3 opens SCREENS.get(2), which
            // is GetBoyAdapterActivity.
            startActivity(new Intent(this, SCREENS.get(position - 1)));
        }
    }
}
