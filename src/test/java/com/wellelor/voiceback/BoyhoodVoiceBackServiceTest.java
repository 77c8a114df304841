/*
 * Exercises BoyhoodVoiceBackService through Robolectric. The tests cover connecting and speaking,
 * the status content provider, and the express menu that ShortcutProxyActivity opens. They also
 * cover hover focus and speech with and without adapter files, stored shortcut gestures and keys,
 * and running a menu item on lift. connect, lastSpoken and openExpressMenu are public static, so
 * the tutorial test reuses them. Tests share state through the service's static instance and the
 * application's settings. disconnect destroys any instance still registered, so the next test
 * starts with the reader off.
 */
package com.wellelor.voiceback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.GridView;

import com.wellelor.rotor.function.OpenBoyAdapter;
import com.wellelor.voiceback.util.SettingsUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BoyhoodVoiceBackServiceTest {

    /**
     * Joined with simple class names to form the fully qualified names stored in the express menu
     * setting.
     */
    static final String F = "com.wellelor.rotor.function.";

    /** Creates, binds and connects the service, as the system does when the user turns it on. */
    public static ServiceController<BoyhoodVoiceBackService> connect() {
        ServiceController<BoyhoodVoiceBackService> controller =
                Robolectric.buildService(BoyhoodVoiceBackService.class).create().bind();
        // Robolectric's controller does not call onServiceConnected, so it is invoked here after
        // bind; isServiceActive is true only after this.
        controller.get().onServiceConnected();
        return controller;
    }

    /** The text-to-speech engine comes up (the host's part) and says what was asked of it. */
    public static String lastSpoken() {
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Each call reports a successful init to the latest engine and then returns its last
        // spoken text, so callers need not know whether the engine was initialised yet.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts.getLastSpokenText();
    }

    /** The shortcut's broadcast reaches the service, which shows the express menu. */
    public static GridView openExpressMenu() {
        Robolectric.buildActivity(ShortcutProxyActivity.class).setup();
        // Idling delivers the broadcast the proxy activity sent; the grid is read from whichever
        // dialog was shown last.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
    }

    /** The system stops the reader that a test left on. */
    @After
    public void disconnect() {
        // The instance is already gone when a test destroyed its own controller, as
        // connectsAndSpeaks does.
        if (BoyhoodVoiceBackService.getInstance() != null) {
            BoyhoodVoiceBackService.getInstance().onDestroy();
        }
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
        // The provider answers 2 before connect, 1 while connected and 2 again after destroy.
        assertEquals(2, status(uri));
        ServiceController<BoyhoodVoiceBackService> controller = connect();
        assertEquals(1, status(uri));
        controller.destroy();
        assertEquals(2, status(uri));
    }

    private static int status(Uri uri) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, null, null, null, null)) {
            // Asserting a first row makes an empty cursor fail the test instead of reading column
            // 0 from nothing.
            assertTrue(cursor.moveToFirst());
            return cursor.getInt(0);
        }
    }

    @Test
    public void shortcutOpensDefaultMenuAndChosenCommandRuns() {
        ServiceController<BoyhoodVoiceBackService> controller = connect();
        GridView grid = openExpressMenu();
        // With nothing stored the menu holds four items in two columns. Clicking position 2 sets
        // enhance_web_accessibility, shows a toast, speaks the toast's text and dismisses the
        // dialog.
        assertEquals(4, grid.getCount());
        assertEquals(2, grid.getNumColumns());
        assertEquals("网页无障碍增强", grid.getItemAtPosition(2));
        grid.performItemClick(null, 2, 2);
        Context service = controller.get();
        assertTrue(SettingsUtil.getBoolean(service, "enhance_web_accessibility"));
        assertEquals(service.getString(R.string.enhanced_web_accessibility_turning_on),
                ShadowToast.getTextOfLatestToast());
        assertEquals(ShadowToast.getTextOfLatestToast(), lastSpoken());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        controller.destroy();
    }

    @Test
    public void menuRunsStoredItemsWithAndWithoutService() {
        // Two comma-separated class names: LockOrWakeLock becomes position 0 and PhoneGesture
        // position 1.
        RuntimeEnvironment.getApplication().getSharedPreferences("boyhood_setting", Context.MODE_PRIVATE)
                .edit().putString("express_menu_selected_items", F + "LockOrWakeLock," + F + "PhoneGesture").commit();
        ServiceController<BoyhoodVoiceBackService> controller = connect();
        GridView grid = openExpressMenu();
        grid.performItemClick(null, 0, 0);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Running item 0 again from a new menu releases the wake lock the first run acquired.
        openExpressMenu().performItemClick(null, 0, 0);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        grid = openExpressMenu();
        // The menu is opened while the service is alive, then the service is destroyed before item
        // 1 is clicked; the setting is expected to stay false.
        controller.destroy();
        grid.performItemClick(null, 1, 1);
        assertFalse(SettingsUtil.getBoolean(RuntimeEnvironment.getApplication(), "is_open_answer_phone"));
    }

    private static void send(BoyhoodVoiceBackService service, int type, AccessibilityNodeInfo node) {
        AccessibilityEvent event = AccessibilityEvent.obtain(type);
        ((ShadowAccessibilityRecord) Shadow.extract(event)).setSourceNode(node);
        service.onAccessibilityEvent(event);
    }

    @Test
    public void touchedNodeIsFocusedAndSpokenOrItsAdapterDescription() throws Exception {
        // The root has one child, send, under id bar. inbox is detached and carries content
        // description "1", which the adapter file's name entry matches.
        AccessibilityNodeInfo window = new AccessibilityNodeInfo();
        window.setPackageName("com.example.mail");
        window.setViewIdResourceName("com.example.mail:id/bar");
        List<Integer> actions = new ArrayList<>();
        AccessibilityNodeInfo send = new AccessibilityNodeInfo();
        send.setViewIdResourceName("com.example.mail:id/send");
        send.setText("Send");
        shadowOf(send).setOnPerformActionListener((action, arguments) -> actions.add(action));
        shadowOf(window).addChild(send);
        AccessibilityNodeInfo inbox = new AccessibilityNodeInfo();
        inbox.setContentDescription("1");
        BoyhoodVoiceBackService service = ScreenReaderHost.connect(window).get();
        // Initialises the engine and discards whatever the service spoke on connecting.
        lastSpoken();

        // A hover-enter makes the service request accessibility focus exactly once; the later
        // focused event is what gets the text spoken.
        send(service, AccessibilityEvent.TYPE_VIEW_HOVER_ENTER, send);
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS), actions);
        send(service, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED, send);
        assertEquals("Send", lastSpoken());

        File folder = new File(service.getFilesDir(), "BoyAdapter");
        folder.mkdirs();
        try (FileWriter writer = new FileWriter(new File(folder, "com.example.mail"))) {
            // The first entry matches send by view id and parent id; the second matches inbox by
            // name, its content description.
            writer.write("{\"info\": {\"name\": \"Mail\", \"packageName\": \"com.example.mail\"}, \"nodes\": ["
                    + "{\"key\": \"com.example.mail:id/send\", \"parentId\": \"com.example.mail:id/bar\", \"description\": \"发送\"},"
                    + "{\"name\": \"1\", \"description\": \"收件箱\"}]}");
        }
        // The first run switches adapter descriptions on, so they replace node text; the second
        // run at the end switches them off and "Send" is spoken again.
        new OpenBoyAdapter().execute(service, null);
        send(service, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED, send);
        assertEquals("发送", lastSpoken());
        send(service, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED, inbox);
        assertEquals("收件箱", lastSpoken());
        new OpenBoyAdapter().execute(service, null);
        send(service, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED, send);
        assertEquals("Send", lastSpoken());
    }

    private static int menusShown() {
        // getShownDialogs keeps every dialog shown so far, dismissed or not, so the counts in the
        // tests accumulate.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getShownDialogs().size();
    }

    @Test
    public void storedGestureOpensTheMenuInOneOrTwoSteps() {
        Context context = RuntimeEnvironment.getApplication();
        SettingsUtil.putInt(context, "shortcut_gesture_first", AccessibilityService.GESTURE_SWIPE_RIGHT);
        BoyhoodVoiceBackService service = connect().get();
        // With one-step mode, a left swipe opens nothing and only the stored right swipe opens the
        // menu.
        service.onGesture(AccessibilityService.GESTURE_SWIPE_LEFT);
        assertEquals(0, menusShown());
        service.onGesture(AccessibilityService.GESTURE_SWIPE_RIGHT);
        assertEquals(1, menusShown());

        // Two-step mode: right then up within 1000 ms. Up 500 ms after right opens a second menu;
        // the first step alone shows none.
        SettingsUtil.putInt(context, "shortcut_gesture_two_step", 1);
        SettingsUtil.putInt(context, "shortcut_gesture_second", AccessibilityService.GESTURE_SWIPE_UP);
        SettingsUtil.putInt(context, "shortcut_gesture_interval", 1000);
        service.onGesture(AccessibilityService.GESTURE_SWIPE_RIGHT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, menusShown());
        service.onGesture(AccessibilityService.GESTURE_SWIPE_UP);
        assertEquals(2, menusShown());

        service.onGesture(AccessibilityService.GESTURE_SWIPE_RIGHT);
        // 1500 ms exceeds the 1000 ms interval, so the following up swipe opens no menu and the
        // count stays 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        service.onGesture(AccessibilityService.GESTURE_SWIPE_UP);
        assertEquals(2, menusShown());
    }

    @Test
    public void storedKeyHeldLongOpensTheMenu() {
        SettingsUtil.putInt(RuntimeEnvironment.getApplication(), "shortcut_key", KeyEvent.KEYCODE_VOLUME_UP);
        BoyhoodVoiceBackService service = connect().get();
        // Down time 0 and event time 100 mean the key was held 100 ms, too short; the next event,
        // held 1000 ms, opens the menu.
        service.onKeyEvent(new KeyEvent(0, 100, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP, 0));
        assertEquals(0, menusShown());
        service.onKeyEvent(new KeyEvent(0, 1000, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP, 0));
        assertEquals(1, menusShown());
    }

    private static void hover(View view, int action, View item) {
        // Aims at the item's centre in the grid's coordinates; the touchscreen source marks the
        // hover as coming from touch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, item.getLeft() + item.getWidth() / 2f,
                item.getTop() + item.getHeight() / 2f, 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        view.dispatchGenericMotionEvent(event);
    }

    @Test
    public void liftOnAMenuItemRunsItWhenSet() {
        // With lift-to-run set, hover enter then exit over item 2 runs it and closes the menu
        // without any click.
        SettingsUtil.putBoolean(RuntimeEnvironment.getApplication(), "express_menu_up_to_execute", true);
        connect();
        GridView grid = openExpressMenu();
        hover(grid, MotionEvent.ACTION_HOVER_ENTER, grid.getChildAt(2));
        hover(grid, MotionEvent.ACTION_HOVER_EXIT, grid.getChildAt(2));
        assertTrue(SettingsUtil.getBoolean(grid.getContext(), "enhance_web_accessibility"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
