/*
 * Walks the shortcut gesture setup the way a user would. The settings list starts each step
 * activity with an intent, and the test builds that activity from the intent it started. The
 * choices are then read back through SettingsUtil. The test also checks that the shortcut key list
 * stores a key code and shows it checked when opened again. listOf finds a screen's list as the
 * first child of its base_content container.
 */
package com.wellelor.voiceback.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.wellelor.voiceback.R;
import com.wellelor.voiceback.util.SettingsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShortcutSettingsTest {

    @Test
    public void gestureCombinationIsStoredStepByStep() {
        ActivityController<ShortcutGestureSettingsActivity> controller =
                Robolectric.buildActivity(ShortcutGestureSettingsActivity.class).setup();
        ShortcutGestureSettingsActivity settings = controller.get();
        ListView entries = listOf(settings);
        // Row 0's label before any step is set.
        assertEquals("第一步：未设置，轻触间隔：未设置", entries.getItemAtPosition(0));

        shadowOf(entries).performItemClick(0);
        // Built from the intent the settings list started, as the system would start it.
        ShortcutGestureStepFirstActivity first = Robolectric.buildActivity(ShortcutGestureStepFirstActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        shadowOf(first.mListView).performItemClick(3);
        first.mBtInterval.performClick();
        // Row 3 stored the first gesture; dialog item 1 sets the tap interval to 1 second, stored
        // as 1000 ms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("轻触间隔：1秒", first.mBtInterval.getText().toString());

        shadowOf(entries).performItemClick(1);
        ShortcutGestureStepTwoActivity two = Robolectric.buildActivity(ShortcutGestureStepTwoActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        shadowOf(two.mListView).performItemClick(0);
        // Row 0 chose the second gesture, and the switch turns two-step mode on, stored as 1.
        two.mSwitchEnable.performClick();

        Context context = RuntimeEnvironment.getApplication();
        assertEquals(AccessibilityService.GESTURE_SWIPE_RIGHT, SettingsUtil.getInt(context, "shortcut_gesture_first"));
        assertEquals(1000, SettingsUtil.getInt(context, "shortcut_gesture_interval"));
        assertEquals(AccessibilityService.GESTURE_SWIPE_UP, SettingsUtil.getInt(context, "shortcut_gesture_second"));
        assertEquals(1, SettingsUtil.getInt(context, "shortcut_gesture_two_step"));
        // Pausing and resuming makes the list rebuild its labels from the stored settings, so row
        // 1 now describes the second step.
        controller.pause().resume();
        assertEquals("第二步：向上滑动，已开启", listOf(settings).getItemAtPosition(1));
    }

    @Test
    public void shortcutKeyIsStored() {
        ShortcutKeyActivity keys = Robolectric.buildActivity(ShortcutKeyActivity.class).setup().get();
        shadowOf(listOf(keys)).performItemClick(2);
        // Tapping row 2 stores the key code 25.
        assertEquals(25, SettingsUtil.getInt(RuntimeEnvironment.getApplication(), "shortcut_key"));
        ShortcutKeyActivity again = Robolectric.buildActivity(ShortcutKeyActivity.class).setup().get();
        // A new activity checks the row of the stored key code.
        assertEquals(2, listOf(again).getCheckedItemPosition());
    }

    private static ListView listOf(Activity activity) {
        // Depends on the list being the first child of base_content on every screen passed in.
        return (ListView) ((ViewGroup) activity.findViewById(R.id.base_content)).getChildAt(0);
    }
}
