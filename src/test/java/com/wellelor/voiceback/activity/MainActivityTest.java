/*
 * Checks MainActivity's list. Position 0 is the accessibility settings entry, followed by one row
 * per SCREENS entry, and no later row carries the app name. Tapping row 0 must start the system
 * accessibility settings screen.
 */
package com.wellelor.voiceback.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsEntriesAndOpensAccessibilitySettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One leading settings row plus one row for each SCREENS entry.
        assertEquals(1 + MainActivity.SCREENS.size(), activity.getListAdapter().getCount());
        assertEquals(activity.getString(com.wellelor.voiceback.R.string.accessibility_settings),
                activity.getListAdapter().getItem(0));
        for (int i = 1; i < activity.getListAdapter().getCount(); i++) {
            // Rows after the first are compared by their toString against the app name.
            assertNotEquals(activity.getString(com.wellelor.voiceback.R.string.app_name),
                    activity.getListAdapter().getItem(i).toString());
        }
        shadowOf(activity.getListView()).performItemClick(0);
        // Only the action is checked, not the target component.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }
}
