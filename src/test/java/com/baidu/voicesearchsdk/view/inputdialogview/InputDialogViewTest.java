/*
 * Robolectric tests cover the voice input entry view that VoiceSearchManager's input method
 * controller returns, placed under an EditText in a vertical page. The callback writes each final
 * query into that EditText, so the box shows what the view hands on. Touches go to the parent of
 * input_bar_layout, with the main looper drained after each one, and speech events are fed through
 * the latest ShadowSpeechRecognizer. The tests check the bar text, the listening, cancel and
 * microphone panels, the two colours of partial results, and the session state in
 * VoiceStateManager.
 */
package com.baidu.voicesearchsdk.view.inputdialogview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.SpeechRecognizer;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.voicesearchsdk.R;
import com.baidu.voicesearchsdk.VoiceSearchManager;
import com.baidu.voicesearchsdk.api.IVoiceSearchCallback;
import com.baidu.voicesearchsdk.voice.VoiceStateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InputDialogViewTest {
    private Activity activity;
    private EditText box;
    private View root;
    private View bar;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        box = new EditText(activity);
        VoiceSearchManager.getInstance().setVoiceSearchCallback(new IVoiceSearchCallback() {
            public String getCommonParams() { return ""; }
            public void onInputMethodExecute(String query) { box.setText(query); }
            public void doRecognitionItem(Context context, String query) { }
            public boolean executeWiseSearch(Context context, String yype) { return false; }
        });
        root = VoiceSearchManager.getInstance().createInputMethodController(activity, null).getInputMethodEntryView();
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(box);
        // A height of 0 with a weight of 1 lets the entry view fill the rest of the page below the
        // box.
        page.addView(root, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        activity.setContentView(page);
        bar = (View) root.findViewById(R.id.input_bar_layout).getParent();
    }

    private void touch(int action, float y) {
        // Each event has downTime 0 and is placed at x 10 and the given y, in the bar's own
        // coordinates. A y of -1000 therefore lies far above the bar, and the tests use it to
        // slide up.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowSpeechRecognizer speech() {
        // Returns the shadow of the most recently created recognizer, so every call follows
        // whichever recognizer the view used last.
        return Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    /**
     * Builds a result bundle: the stable text goes under RESULTS_RECOGNITION and the unstable tail
     * under android.speech.extra.UNSTABLE_TEXT, each as a one-element list.
     */
    private static Bundle heard(String stable, String unstable) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(stable)));
        bundle.putStringArrayList("android.speech.extra.UNSTABLE_TEXT", new ArrayList<>(Arrays.asList(unstable)));
        return bundle;
    }

    /**
     * Reads the foreground colour of the span over the single character at index in the listening
     * text. It throws if no ForegroundColorSpan covers that character.
     */
    private int colourAt(int index) {
        Spanned text = (Spanned) ((TextView) root.findViewById(R.id.text_result_in_listen_layout)).getText();
        return text.getSpans(index, index + 1, ForegroundColorSpan.class)[0].getForegroundColor();
    }

    private String barText() {
        return ((TextView) root.findViewById(R.id.text_btn_input_dialog)).getText().toString();
    }

    @Test
    public void aHoldListensShowsTheTextInTwoColoursAndASlideUpCancels() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        touch(MotionEvent.ACTION_DOWN, 10);
        speech().triggerOnReadyForSpeech(new Bundle());
        View listenLayer = root.findViewById(R.id.linearLayout_listen_layout_bg);
        assertTrue(listenLayer.isShown());
        assertEquals(activity.getString(R.string.mms_voice_btn_input_dialog_pressed), barText());

        // "weather in" has 10 characters, at indices 0 to 9, and " paris" then takes indices 10 to
        // 15. Index 0 must therefore have the certain colour, and index 12 falls in the unstable
        // part, which must have the uncertain colour.
        speech().triggerOnPartialResults(heard("weather in", " paris"));
        assertEquals(activity.getColor(R.color.mms_voice_text_color_input_dialog_voice_result_certain), colourAt(0));
        assertEquals(activity.getColor(R.color.mms_voice_text_color_input_dialog_voice_result_uncertain), colourAt(12));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        touch(MotionEvent.ACTION_UP, 10);
        assertEquals(activity.getString(R.string.mms_voice_btn_input_dialog_up_recognition), barText());
        speech().triggerOnResults(heard("weather in paris", ""));
        assertEquals("weather in paris", box.getText().toString());
        // The listening layer is only expected to be hidden after the final result has been
        // handled and 400 ms of looper time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(listenLayer.isShown());

        // A second hold, slid up to y -1000, shows the cancel layout. Releasing there ends the
        // session, and a final result that comes afterwards must not reach the box, which keeps
        // the first query.
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, -1000);
        assertTrue(root.findViewById(R.id.cancel_voice_input_layout).isShown());
        assertEquals(activity.getString(R.string.mms_voice_btn_input_dialog_show_cancel), barText());
        touch(MotionEvent.ACTION_UP, -1000);
        assertFalse(VoiceStateManager.getInstance().isInSession());
        speech().triggerOnResults(heard("taxi", ""));
        assertEquals("weather in paris", box.getText().toString());
        assertEquals(activity.getString(R.string.mms_voice_btn_input_dialog_idle), barText());
    }

    @Test
    public void aTapShowsListeningOnlyOnceTheMicIsReady() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A quick tap alone leaves the bar idle. The touch-listening text appears only when the
        // recognizer reports that it is ready.
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_UP, 10);
        assertEquals(activity.getString(R.string.mms_voice_btn_input_dialog_idle), barText());
        speech().triggerOnReadyForSpeech(new Bundle());
        assertEquals(activity.getString(R.string.mms_voice_btn_input_dialog_touch_listening), barText());
    }

    @Test
    public void withoutTheMicrophoneTheForbiddenPanelShows() {
        // RECORD_AUDIO is not granted here, so a press shows the microphone panel and starts no
        // session. The panel's settings button hides the panel, opens the app details screen and
        // leaves the bar idle.
        touch(MotionEvent.ACTION_DOWN, 10);
        View panel = root.findViewById(R.id.mms_voice_id_input_dialog_mic);
        assertTrue(panel.isShown());
        assertFalse(VoiceStateManager.getInstance().isInSession());

        root.findViewById(R.id.btn_mic_setting).performClick();
        assertFalse(panel.isShown());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
        assertEquals(activity.getString(R.string.mms_voice_btn_input_dialog_idle), barText());
    }
}
