package com.wellelor.voiceback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.GridView;

import com.wellelor.voiceback.util.SettingsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BoyhoodVoiceBackServiceTest {

    static final String F = "com.wellelor.rotor.function.";

    /** Creates, binds and connects the service, as the system does when the user turns it on. */
    public static ServiceController<BoyhoodVoiceBackService> connect() {
        ServiceController<BoyhoodVoiceBackService> controller =
                Robolectric.buildService(BoyhoodVoiceBackService.class).create().bind();
        controller.get().onServiceConnected();
        return controller;
    }

    /** The text-to-speech engine comes up (the host's part) and says what was asked of it. */
    public static String lastSpoken() {
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts.getLastSpokenText();
    }

    /** The shortcut's broadcast reaches the service, which shows the express menu. */
    public static GridView openExpressMenu() {
        Robolectric.buildActivity(ShortcutProxyActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
    }

    @Test
    public void connectsAndSpeaks() {
        ServiceController<BoyhoodVoiceBackService> controller = connect();
        assertTrue(BoyhoodVoiceBackService.isServiceActive());
        controller.get().speak("hello");
        assertEquals("hello", lastSpoken());
        controller.destroy();
        assertFalse(BoyhoodVoiceBackService.isRunning());
    }

    @Test
    public void statusProviderAnswersOneWhileConnectedElseTwo() {
        Uri uri = Uri.parse("content://com.wellelor.voiceback.StatusProvider");
        assertEquals(2, status(uri));
        ServiceController<BoyhoodVoiceBackService> controller = connect();
        assertEquals(1, status(uri));
        controller.destroy();
        assertEquals(2, status(uri));
    }

    private static int status(Uri uri) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            return cursor.getInt(0);
        }
    }

    @Test
    public void shortcutOpensDefaultMenuAndChosenCommandRuns() {
        ServiceController<BoyhoodVoiceBackService> controller = connect();
        GridView grid = openExpressMenu();
        assertEquals(4, grid.getCount());
        assertEquals(2, grid.getNumColumns());
        assertEquals("网页无障碍增强", grid.getItemAtPosition(2));
        grid.performItemClick(null, 2, 2);
        Context service = controller.get();
        assertTrue(SettingsUtil.getBoolean(service, "enhance_web_accessibility"));
        assertEquals(service.getString(R.string.enhanced_web_accessibility_turning_on),
                ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        controller.destroy();
    }

    @Test
    public void menuFollowsStoredSettingsAndRunsWithoutService() {
        RuntimeEnvironment.getApplication().getSharedPreferences("boyhood_setting", Context.MODE_PRIVATE)
                .edit().putString("express_menu_selected_items", F + "LockOrWakeLock," + F + "PhoneGesture")
                .putInt("express_menu_columns", 3).commit();
        ServiceController<BoyhoodVoiceBackService> controller = connect();
        GridView grid = openExpressMenu();
        assertEquals(3, grid.getNumColumns());
        assertEquals(2, grid.getCount());
        grid.performItemClick(null, 0, 0);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        grid = openExpressMenu();
        controller.destroy();
        grid.performItemClick(null, 1, 1);
        assertFalse(SettingsUtil.getBoolean(RuntimeEnvironment.getApplication(), "is_open_answer_phone"));
    }
}
