/*
 * Runs the virtual screen activity against a local recognition server and the screen reader
 * service. Each test writes a screenshot PNG, opens the activity with its path, and then polls,
 * sleeping and idling the main looper, until the answer has been handled. The tests cover an
 * unpaid account, a paid one with one spoken and tappable overlay view per text line, moving word
 * by word inside a line, and an empty result. Taps are checked both as MessageEvents collected
 * from the EventBus and as gestures the service dispatches.
 */
package com.wellelor.voiceback.virtualscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.wellelor.stub.RecognitionEndpoints;
import com.wellelor.stub.StandInServer;
import com.wellelor.voiceback.BoyhoodVoiceBackService;
import com.wellelor.voiceback.R;
import com.wellelor.voiceback.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VirtualScreenActivityTest {

    /**
     * Started fresh before each test; its state map switches the account between unpaid and paid.
     */
    private StandInServer server;
    private BoyhoodVoiceBackService service;
    /**
     * Every MessageEvent posted during a test, in order; tests read the newest from the end.
     */
    private final List<MessageEvent> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        RecognitionEndpoints.install(server);
        service = Robolectric.setupService(BoyhoodVoiceBackService.class);
        // setupService does not call onServiceConnected, so it is invoked by reflection to bring
        // the service to its connected state.
        ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
        // the host's part: the speech engine reports it is ready
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The default bus is shared by every test, which is why tearDown unregisters; EventBus
        // delivers on the posting thread by default.
        EventBus.getDefault().register(this);
        statusBar("STANDARD_STATUS_BAR");
    }

    @After
    public void tearDown() throws Exception {
        // Undoes setUp in reverse order, returning the host to Robolectric's default of no status
        // bar.
        statusBar("NO_STATUS_BAR");
        EventBus.getDefault().unregister(this);
        service.onDestroy();
        server.stop();
    }

    /** The host's status bar: the standard one (24 dp at the top) or none, Robolectric's default. */
    private static void statusBar(String behavior) throws Exception {
        Class<?> systemUi = Class.forName("org.robolectric.shadows.SystemUi");
        // The named value is read as a static field of SystemUi and passed with the
        // StatusBarBehavior class, so the reflective call finds setStatusBarBehavior by its
        // parameter type.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callStaticMethod(systemUi, "systemUiForDefaultDisplay"),
                "setStatusBarBehavior", ReflectionHelpers.ClassParameter.from(
                        Class.forName("org.robolectric.shadows.SystemUi$StatusBarBehavior"),
                        ReflectionHelpers.getStaticField(systemUi, behavior)));
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event);
    }

    /** A screenshot with two text lines, the first of two words. */
    private String screenshot(boolean withText) throws Exception {
        // 200 by 120 pixels on white; the black boxes are the words: (10,10)-(50,30) and
        // (80,10)-(120,30) on the first line, (10,60)-(150,90) on the second.
        Bitmap bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        if (withText) {
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            canvas.drawRect(10, 10, 50, 30, paint);
            canvas.drawRect(80, 10, 120, 30, paint);
            canvas.drawRect(10, 60, 150, 90, paint);
        }
        // Each call overwrites the same cache file, and its path is what the activity receives;
        // PNG ignores the quality argument.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private VirtualScreenActivity open(String image) {
        Intent intent = new Intent().putExtra("imagefile", image);
        ActivityController<VirtualScreenActivity> controller = Robolectric.buildActivity(VirtualScreenActivity.class, intent);
        // setup takes the activity through create, start and resume before it is returned.
        return controller.setup().get();
    }

    /** Waits for the server's answer and runs the main-thread callbacks. */
    private void settle(VirtualScreenActivity activity) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about five seconds: the sleep gives the answer time to arrive
        // and idle runs what it posted. The loop ends once the latest dialog is showing and is not
        // a ProgressDialog, so a progress dialog alone does not end the wait.
        for (int i = 0; i < 100 && (ShadowDialog.getLatestDialog() == null
                || !ShadowDialog.getLatestDialog().isShowing()
                || ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void unpaidShowsMessageAndCloses() throws Exception {
        VirtualScreenActivity activity = open(screenshot(true));
        settle(activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Screen recognition is not purchased for this account.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the message closes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paidDrawsSpeaksAndPostsTap() throws Exception {
        // With the account paid, the first dialog is the cost confirmation instead of the unpaid
        // message.
        server.state.put(RecognitionEndpoints.PAID, true);
        VirtualScreenActivity activity = open(screenshot(true));
        settle(activity);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("This recognition costs 0.10. Go on?", shadowOf(confirm).getMessage().toString());
        ((CheckBox) shadowOf(confirm).getView()).setChecked(true);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Overlay views are added only after confirming and the answer arriving, so this polls up
        // to five seconds for the first child.
        for (int i = 0; i < 100 && ((FrameLayout) activity.findViewById(R.id.overlay_root)).getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        FrameLayout overlay = activity.findViewById(R.id.overlay_root);
        // One overlay view per text line, matching the two lines spoken next.
        assertEquals(2, overlay.getChildCount());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Each line of the result is spoken in order, each followed by a newline.
        assertEquals("Text 1\nText 2\n", shadowOf(tts).getLastSpokenText());
        assertEquals(1004, events.get(events.size() - 1).code);
        // the "don't ask again" choice is kept
        assertTrue(activity.getSharedPreferences("user", 0).getBoolean("USER_SHOW_PAYMENT_CONFIRM", false));

        // The second view stands for the second line, the box from (10,60) to (150,90).
        VirtualNodeView second = (VirtualNodeView) overlay.getChildAt(1);
        // Its box sits where its element is on the screen: (10, 60).
        int[] at = new int[2];
        second.getLocationOnScreen(at);
        assertEquals(10, at[0]);
        assertEquals(60, at[1]);
        second.performClick();
        // The tap is second to last, because one more event follows it.
        MessageEvent tap = events.get(events.size() - 2);
        assertEquals(1003, tap.code);
        // Worked case: the tap lands on the box's centre, x = (10 + 150) / 2 = 80 and y = (60 +
        // 90) / 2 = 75.
        assertEquals(80, tap.x);
        assertEquals(75, tap.y);
        // the screen reader taps the screen there
        float[] point = shadowOf(service).getGesturesDispatched().get(0).description().getStroke(0).getPath().approximate(1);
        assertEquals(80, point[1], 0);
        assertEquals(75, point[2], 0);
        // After the tap, the activity closes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wordFocusMovesTheTapToTheWord() throws Exception {
        server.state.put(RecognitionEndpoints.PAID, true);
        // Stored as the paid test's checkbox leaves it, so no confirmation dialog appears and the
        // overlay shows without a click.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
                .putBoolean("USER_SHOW_PAYMENT_CONFIRM", true).commit();
        VirtualScreenActivity activity = open(screenshot(true));
        FrameLayout overlay = activity.findViewById(R.id.overlay_root);
        for (int i = 0; i < 100 && overlay.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        VirtualNodeView first = (VirtualNodeView) overlay.getChildAt(0);
        // The first line has two words: two moves to the next word succeed, and a third, past the
        // last word, returns false, leaving focus on the second word.
        assertTrue(first.performAccessibilityAction(android.view.accessibility.AccessibilityNodeInfo.ACTION_NEXT_AT_MOVEMENT_GRANULARITY, null));
        assertTrue(first.performAccessibilityAction(android.view.accessibility.AccessibilityNodeInfo.ACTION_NEXT_AT_MOVEMENT_GRANULARITY, null));
        assertFalse(first.performAccessibilityAction(android.view.accessibility.AccessibilityNodeInfo.ACTION_NEXT_AT_MOVEMENT_GRANULARITY, null));
        first.performClick();
        MessageEvent tap = events.get(events.size() - 2);
        // Worked case: the tap moves to the second word's box (80,10)-(120,30), whose centre is
        // (100, 20), instead of the line's centre.
        assertEquals(100, tap.x);
        assertEquals(20, tap.y);
    }

    @Test
    public void emptyResultIsSpokenAndClosesLater() throws Exception {
        server.state.put(RecognitionEndpoints.PAID, true);
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
                .putBoolean("USER_SHOW_PAYMENT_CONFIRM", true).commit();
        // A blank screenshot, with the account paid and confirmation skipped, is expected to give
        // an empty result.
        VirtualScreenActivity activity = open(screenshot(false));
        TextToSpeech tts = null;
        // Polls until the empty-result message has been spoken, rechecking the latest speech
        // engine each round.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            if (activity.getString(R.string.recognition_result_empty).equals(shadowOf(tts).getLastSpokenText())) {
                break;
            }
        }
        assertEquals(activity.getString(R.string.recognition_result_empty), shadowOf(tts).getLastSpokenText());
        // The activity stays open right after speaking; advancing the main looper's clock by two
        // seconds runs its delayed close.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
    }
}
