/*
 * Exercises preferences through the list the user sees on FocusStyleSettingActivity. tap finds a
 * preference's row, clicks it and returns the newest dialog, and press clicks a dialog button and
 * runs the looper. example inflates a preference type that no screen declares, using key, title
 * and seek_bar_preference layout attributes, and adds it to the same screen. That lets the
 * brightness, percent seek bar and engine list types be tested there. Results are read from the
 * "boyhood_setting" preferences and from system settings.
 */
package com.wellelor.voiceback.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.wellelor.voiceback.R;
import com.wellelor.voiceback.activity.view.TextToSpeechEngineListPreference;
import com.wellelor.voiceback.activity.view.TextToSpeechEngineOnlineListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shared preferences file that the tested preferences write to.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("boyhood_setting", Context.MODE_PRIVATE);
    /**
     * Built again for each test, since JUnit makes a fresh instance per test method.
     */
    private final FocusStyleSettingActivity screen =
            Robolectric.buildActivity(FocusStyleSettingActivity.class).setup().get();

    /** Taps the preference in the screen's list, as the user does, and returns the dialog it opens. */
    private AlertDialog tap(Preference preference) {
        // Idling first lets the list pick up preferences that were just added by example.
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter adapter = screen.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Compared by identity, and the click passes the position as the row id too.
            if (adapter.getItem(i) == preference) {
                screen.getListView().performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // If the tap opened no dialog, this returns the newest earlier dialog, which
        // alertCheckBoxAsksOnlyBeforeUnchecking depends on.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A preference that no screen names, put on the focus-style screen with its XML attributes. */
    private <T extends Preference> T example(Class<T> type, String key) throws Exception {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.key, key)
                .addAttribute(android.R.attr.title, key)
                .addAttribute(android.R.attr.dialogLayout, "@layout/seek_bar_preference").build();
        // Built through the (Context, AttributeSet) constructor with the screen as context, as XML
        // inflation would call it.
        T preference = type.getConstructor(Context.class, AttributeSet.class).newInstance(screen, attrs);
        screen.getPreferenceScreen().addPreference(preference);
        return preference;
    }

    @Test
    public void focusStyleScreenStoresChoices() {
        // Item 2 of the colour dialog stores "#FF0060FF".
        tap(screen.findPreference("focus_frame_color")).getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("#FF0060FF", prefs.getString("focus_frame_color", null));

        AlertDialog dialog = tap(screen.findPreference("focus_frame_width"));
        dialog.findViewById(R.id.btn_increase).performClick();
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // One increase then OK stores 4.
        assertEquals(4, prefs.getInt("focus_frame_width", 0));
        dialog = tap(screen.findPreference("focus_frame_width"));
        dialog.findViewById(R.id.btn_decrease).performClick();
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        // A decrease followed by Cancel leaves the stored 4 unchanged.
        assertEquals(4, prefs.getInt("focus_frame_width", 0));
    }

    @Test
    public void alertCheckBoxAsksOnlyBeforeUnchecking() {
        Preference show = screen.findPreference("focus_frame_show");
        AlertDialog alert = tap(show);
        // Tapping while checked asks first, and Cancel keeps the value true.
        assertEquals(screen.getString(R.string.focus_frame_hide_alert), shadowOf(alert).getMessage().toString());
        press(alert, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(prefs.getBoolean("focus_frame_show", false));
        press(tap(show), AlertDialog.BUTTON_POSITIVE);
        assertFalse(prefs.getBoolean("focus_frame_show", true));
        // Once unchecked, a tap checks it again with no dialog, so tap returns the earlier
        // dismissed alert and isShowing is false.
        alert = tap(show);
        assertTrue(prefs.getBoolean("focus_frame_show", false));
        assertFalse(alert.isShowing());
    }

    @Test
    public void brightnessChangesTheSystemSetting() throws Exception {
        // Starts at 130 in automatic mode, so the test can see both the value and the mode change.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 130);
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        BrightnessSeekBarPreference brightness = example(BrightnessSeekBarPreference.class, "brightness");
        AlertDialog dialog = tap(brightness);
        dialog.findViewById(R.id.btn_increase).performClick();
        // The increase is applied to the system setting at once, before any button: 130 becomes
        // 150.
        assertEquals(150, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        // Cancel does not go back to the 130 read at the start but sets 125, alongside 5 stored
        // under "brightness".
        assertEquals(125, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(5, prefs.getInt("brightness", 0));
        // Opened again at the stored value: Cancel still gives the system brightness back.
        dialog = tap(brightness);
        dialog.findViewById(R.id.btn_increase).performClick();
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(125, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void percentSeekBarStoresItsValue() throws Exception {
        // The view package's percent seek bar, not the activity-package SeekBarPreference used
        // below.
        AlertDialog dialog = tap(example(com.wellelor.voiceback.activity.view.SeekBarPreference.class, "volume"));
        dialog.findViewById(R.id.btn_increase).performClick();
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // One increase then OK stores 4 under this preference's key.
        assertEquals(4, prefs.getInt("volume", 0));
    }

    @Test
    public void seekBarsMadeInCodeTakeTheDefaults() {
        // Made with a context only: the activity-package bar defaults to value 3, and the
        // view-package bar defaults to a maximum of 10.
        assertEquals(3, new SeekBarPreference(context).getValue());
        assertEquals(10, new com.wellelor.voiceback.activity.view.SeekBarPreference(context).getMaxValue());
    }

    @Test
    public void engineListsListInstalledEngines() throws Exception {
        TextToSpeechEngineListPreference engines = example(TextToSpeechEngineListPreference.class, "tts_engine");
        // The test package manager finds only this app's own engine, listed by package in names
        // and by service label in labels.
        assertEquals(Arrays.asList(context.getPackageName()), engines.names);
        assertEquals(context.getString(R.string.boy_text_to_speech_service_name), engines.labels.get(0));
        TextToSpeechEngineOnlineListPreference online = example(TextToSpeechEngineOnlineListPreference.class, "tts_online");
        // The online list adds a second, fixed package after the installed engine.
        assertEquals(Arrays.asList(context.getPackageName(), "com.baoyi.vivo.onlinetts"), online.names);

        // With the app's speech service removed, its package drops out and only the fixed entry is
        // left.
        shadowOf(context.getPackageManager()).removeService(new ComponentName(context,
                "com.wellelor.texttospeechservice.BoyTextToSpeechService"));
        online = example(TextToSpeechEngineOnlineListPreference.class, "tts_online");
        assertEquals(Arrays.asList("com.baoyi.vivo.onlinetts"), online.names);
    }
}
