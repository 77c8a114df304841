/*
 * Robolectric tests cover the upper-screen voice search panel. This includes the shell activity
 * opened by the weak entry, its error view with a retry, the microphone view, and the fragment
 * that a host activity embeds. setUp installs a callback that records every executeWiseSearch
 * argument in searched, and it grants RECORD_AUDIO. open keeps each ActivityController in opened
 * so that tearDown can destroy it, and tearDown also unregisters this test from EventCenter.
 * Speech results and errors go through the latest ShadowSpeechRecognizer, and time is moved with
 * idleFor on the main looper.
 */
package com.baidu.voicesearchsdk.view.smallupview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.voicesearchsdk.R;
import com.baidu.voicesearchsdk.VoiceSearchManager;
import com.baidu.voicesearchsdk.api.IVoiceSearchCallback;
import com.baidu.voicesearchsdk.api.IVoiceSearchFragmentControllerCallback;
import com.baidu.voicesearchsdk.event.EventCenter;
import com.baidu.voicesearchsdk.view.api.VoiceSearchCallback;
import com.baidu.voicesearchsdk.view.controller.MicrophoneController;
import com.baidu.voicesearchsdk.view.controller.SmallMicViewController;
import com.baidu.voicesearchsdk.view.controller.SmallUpScreenFragmentController;
import com.baidu.voicesearchsdk.view.controller.api.ISmallUpScreenFragmentController;
import com.baidu.voicesearchsdk.voice.VoiceStateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmallUpScreenFragmentTest {
    /**
     * Arguments passed to executeWiseSearch, in call order.
     */
    private final List<String> searched = new ArrayList<>();
    /**
     * The what codes of the EventCenter messages that the recorder handler receives, in order of
     * arrival.
     */
    private final List<Integer> messages = new ArrayList<>();
    /**
     * Controllers of the activities made by open, all destroyed in tearDown.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        VoiceSearchManager.setContext(app);
        VoiceSearchManager.getInstance().setVoiceSearchCallback(new IVoiceSearchCallback() {
            public String getCommonParams() { return ""; }
            public void onInputMethodExecute(String query) { }
            public void doRecognitionItem(Context context, String query) { }
            public boolean executeWiseSearch(Context context, String yype) {
                searched.add(yype);
                return false;
            }
        });
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        // The test object is the key passed to register, so unregistering it covers both handler
        // registrations made by the microphone-button test.
        EventCenter.getInstance().unregister(this);
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Advances the paused main looper clock by millis and runs whatever falls due. idle(0) runs
     * only work that is already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Feeds text as the only final result to the most recent recognizer, then runs pending
     * main-thread work so its effects are visible.
     */
    private static void hear(String text) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text)));
        ShadowSpeechRecognizer speech = Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        speech.triggerOnResults(results);
        idle(0);
    }

    /**
     * Depth-first search from view, including view itself, for the first view of the given type;
     * it returns null if there is none. The loop condition repeats the instanceof check, so for a
     * leaf view the loop ends at once.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Sends a single-pointer event at (10, 10) and drains the looper, so work posted by the touch
     * runs before the asserts.
     */
    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, 10, 0));
        idle(0);
    }

    @Test
    public void theWeakEntryOpensThePanelThatShowsTheTextSearchesAndCloses() {
        // The weak entry starts the shell through the application, and Robolectric only records
        // that start. The test therefore builds the activity itself from the recorded intent.
        VoiceSearchManager.getInstance().startWeakEntryVoiceSearch(app);
        Activity shell = open(VoiceSearchShellActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(VoiceStateManager.getInstance().isInSession());

        // A final result must appear in the result view and be passed to executeWiseSearch exactly
        // once. It must also leave the shell open until one second of looper time has passed.
        hear("pharmacy");
        assertEquals("pharmacy", find(shell.getWindow().getDecorView(), RecognitionResultDisplayView.class).getContentText());
        assertEquals(Arrays.asList("pharmacy"), searched);
        assertFalse(shell.isFinishing());
        idle(1000);
        assertTrue(shell.isFinishing());
    }

    @Test
    public void anErrorOffersARetryAndTheCloseButtonCloses() {
        Activity shell = open(VoiceSearchShellActivity.class, null);
        ShadowSpeechRecognizer speech = Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // ERROR_NETWORK ends the session and shows the network error text in the first child of
        // ErrorDisplayView. Clicking that text starts a new session.
        speech.triggerOnError(SpeechRecognizer.ERROR_NETWORK);
        idle(0);
        assertFalse(VoiceStateManager.getInstance().isInSession());
        TextView message = (TextView) find(shell.getWindow().getDecorView(), ErrorDisplayView.class).getChildAt(0);
        assertEquals(app.getString(R.string.mms_voice_upscreen_error_network), message.getText().toString());

        message.performClick();
        assertTrue(VoiceStateManager.getInstance().isInSession());
        shell.findViewById(R.id.upscreen_rl_close).performClick();
        assertTrue(shell.isFinishing());
    }

    @Test
    public void theDisabledMicButtonReportsNoTouch() {
        final List<String> calls = new ArrayList<>();
        // The callback is a dynamic proxy that only records method names, so a call to any
        // callback method shows up in calls.
        VoiceSearchMicView mic = new VoiceSearchMicView(app);
        mic.setVoiceSearchMicViewCallBack((VoiceSearchCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{VoiceSearchCallback.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        // A new VoiceSearchMicView must report nothing for a down and an up. After
        // setEnabled(true), a down reports onMicDown and nothing else.
        touch(mic, MotionEvent.ACTION_DOWN);
        touch(mic, MotionEvent.ACTION_UP);
        assertTrue(calls.isEmpty());
        mic.setEnabled(true);
        touch(mic, MotionEvent.ACTION_DOWN);
        assertEquals(Arrays.asList("onMicDown"), calls);
    }

    @Test
    public void theMicButtonOpensThePanelInItsPageAndTheSmallMicTheVoiceSearch() throws InterruptedException {
        final Activity host = open(Activity.class, null);
        final FrameLayout page = new FrameLayout(host);
        page.setId(View.generateViewId());
        host.setContentView(page);
        final List<Fragment> finished = new ArrayList<>();
        // The upScreenTitle in the JSON becomes the panel title checked below. The callback places
        // the fragment into page by its generated id, and it records each fragment it is asked to
        // finish.
        ISmallUpScreenFragmentController controller = VoiceSearchManager.getInstance().createSmallUpScreenFragmentController(
                host, "{\"upScreenTitle\":\"Ask me\"}", new IVoiceSearchFragmentControllerCallback() {
                    public boolean isSupportVoiceSearchFragment() { return true; }
                    public int getFragmentParentLayoutId() { return page.getId(); }
                    public String getDynamicParams() { return null; }
                    public Activity getFragmentActivity() { return host; }
                    public void startVoiceSearchFragment(Fragment fragment) { }
                    public void finishVoiceSearchFragment(Fragment fragment) { finished.add(fragment); }
                    public void onMicViewShortPress(boolean isAnimaiton) { }
                });
        View button = new MicrophoneController(host, controller).getMicrophoneView();
        page.addView(button);
        Handler recorder = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
        // Both codes go to the same recorder. The assert after the release requires 1544 to arrive
        // before 1541.
        EventCenter.getInstance().register(this, recorder, 1541);
        EventCenter.getInstance().register(this, recorder, 1544);

        touch(button, MotionEvent.ACTION_DOWN);
        Fragment panel = host.getFragmentManager().findFragmentByTag(SmallUpScreenFragmentController.FRAGMENT_TAG);
        assertEquals("Ask me", ((TextView) host.findViewById(R.id.upscreen_title_tv)).getText().toString());
        // A real 300 ms pause separates the press from the release. The looper clock is not
        // advanced by it.
        Thread.sleep(300);
        touch(button, MotionEvent.ACTION_UP);
        assertEquals(Arrays.asList(1544, 1541), messages);
        assertEquals(app.getString(R.string.mms_voice_upscreen_mic_view_btn_recognition), ((TextView) host.findViewById(R.id.tv_btn_view)).getText().toString());
        // The controller consumes back. Once the looper runs, the panel fragment is removed and
        // handed exactly once to finishVoiceSearchFragment.
        assertTrue(controller.onBackPressed());
        idle(0);
        assertNull(host.getFragmentManager().findFragmentByTag(SmallUpScreenFragmentController.FRAGMENT_TAG));
        assertEquals(Arrays.asList(panel), finished);

        // Unlike the microphone button above, pressing the small microphone icon starts
        // VoiceSearchShellActivity instead of adding a fragment.
        View icon = new SmallMicViewController(host, VoiceSearchManager.getInstance().createSmallMicController(host))
                .getInputBoxMicrophoneIcon();
        page.addView(icon);
        touch(icon, MotionEvent.ACTION_DOWN);
        assertEquals(VoiceSearchShellActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
