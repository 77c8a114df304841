/*
 * Robolectric tests drive the express-menu settings screen and check what it writes to the
 * "boyhood_setting" preferences under "express_menu_selected_items", a comma-separated list of
 * fully qualified function class names. Each test opens the activity through open(), acts on views
 * with click() so that posted work runs before asserting, and reads the stored list back with
 * stored(). The first test then connects the service through BoyhoodVoiceBackServiceTest and opens
 * the express menu, so it checks that the saved order, style and selection reach the menu grid.
 * The last test goes through RotorSearchActivity and feeds its result back to the settings screen.
 */
package com.wellelor.voiceback.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.wellelor.rotor.RotorSearchActivity;
import com.wellelor.voiceback.BoyhoodVoiceBackServiceTest;
import com.wellelor.voiceback.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZenleRiaSettingActivityTest {
    /**
     * F is the package prefix shared by every stored function name.
     */
    private static final String F = "com.wellelor.rotor.function.";
    /**
     * DEFAULTS is what the screen stores on first open and after restore: four names joined by
     * commas with no trailing comma, so tests compare the whole string exactly.
     */
    private static final String DEFAULTS = F + "ReadFullScream," + F + "EditorClipboard,"
            + F + "EnhancedWebAccessibility," + F + "LockOrWakeLock";

    /**
     * This reads the same private preferences file the activity writes; Robolectric resets
     * application state between tests, so each test starts with no stored value unless it seeds
     * one.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("boyhood_setting", Context.MODE_PRIVATE);

    private static ZenleRiaSettingActivity open() {
        // setup() runs the activity through create, start, resume and visible, so the layout and
        // its list exist when this returns.
        return Robolectric.buildActivity(ZenleRiaSettingActivity.class).setup().get();
    }

    private static void click(ZenleRiaSettingActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs work the click posted, such as showing a dialog, before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String stored() {
        // Returns null when the key is absent, so an empty stored list ("") stays distinguishable
        // from no value at all.
        return prefs.getString("express_menu_selected_items", null);
    }

    @Test
    public void savesSelectionOrderAndColumnsAndTheMenuFollows() {
        ZenleRiaSettingActivity activity = open();
        // Opening with nothing stored writes DEFAULTS at once.
        assertEquals(DEFAULTS, stored());
        ListView list = activity.findViewById(R.id.list_view);
        // Position 0 drops the first default and position 7 adds the item at 7, so the menu ends
        // with three defaults followed by the new item, which the grid checks below find at index
        // 3 of 4.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 7, 7);
        assertEquals("电话手势", activity.menuItems.get(7).itemName);
        click(activity, R.id.btn_express_menu_style);
        // Choosing item 2 of the style dialog sets the button text to the style format filled with
        // the third name of express_menu_sytle_names, and the grid below is expected to show 3
        // columns.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.express_menu_style_format,
                activity.getResources().getStringArray(R.array.express_menu_sytle_names)[2]),
                activity.mMenuStyleButton.getText().toString());
        // Checking the box writes express_menu_up_to_execute at once, with no save step.
        activity.mUpToExecuteCheckBox.setChecked(true);
        assertTrue(prefs.getBoolean("express_menu_up_to_execute", false));

        // The grid returned here is built from the preferences this screen saved.
        BoyhoodVoiceBackServiceTest.connect();
        GridView grid = BoyhoodVoiceBackServiceTest.openExpressMenu();
        assertEquals(3, grid.getNumColumns());
        assertEquals(4, grid.getCount());
        assertEquals("剪切板编辑", grid.getItemAtPosition(0));
        assertEquals("电话手势", grid.getItemAtPosition(3));
    }

    @Test
    public void lastDeselectSelectAllAndRestoreDefaultsAreSaved() {
        // With one item already stored the screen does not write DEFAULTS, and deselecting that
        // item leaves the empty string rather than removing the key.
        prefs.edit().putString("express_menu_selected_items", F + "PhoneGesture").commit();
        ZenleRiaSettingActivity activity = open();
        ((ListView) activity.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        assertEquals("", stored());

        click(activity, R.id.rotor_select_all);
        // Select all stores every one of the eight items, one per comma-separated entry, and
        // confirms with a toast.
        assertEquals(8, stored().split(",").length);
        assertEquals(activity.getString(R.string.selected_all), ShadowToast.getTextOfLatestToast());

        click(activity, R.id.restore_default);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DEFAULTS, stored());
        assertEquals(activity.getString(R.string.restore_data_successful), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.menuItems.get(3).isSelectItem);
        assertEquals(8, activity.rotorAdapter.getCount());
    }

    @Test
    public void searchFindsAnItemAndSelectsIt() {
        ZenleRiaSettingActivity activity = open();
        // Tapping the search field starts RotorSearchActivity instead of editing in place; the
        // started intent is reused to build it and later to deliver its result.
        activity.findViewById(R.id.mEtSearch).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        RotorSearchActivity searchActivity = Robolectric.buildActivity(RotorSearchActivity.class, search).setup().get();
        ((EditText) searchActivity.findViewById(R.id.rotor_search_key)).setText("手势");
        ListView found = searchActivity.findViewById(R.id.rotor_search_list);
        assertEquals(1, found.getCount());
        found.performItemClick(null, 0, 0);
        // Picking the found item finishes the search screen with result code 100.
        assertEquals(100, shadowOf(searchActivity).getResultCode());

        // receiveResult hands the search screen's result intent to the settings activity as its
        // activity result.
        shadowOf(activity).receiveResult(search, 100, shadowOf(searchActivity).getResultIntent());
        // The chosen item is appended after the four defaults, and menuItems shows it at index 4,
        // directly after them.
        assertEquals(DEFAULTS + "," + F + "PhoneGesture", stored());
        assertEquals("电话手势", activity.menuItems.get(4).itemName);
    }
}
