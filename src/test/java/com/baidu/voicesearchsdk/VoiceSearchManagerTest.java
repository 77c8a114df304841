/*
 * Robolectric tests drive the VoiceSearchManager singleton with JSON commands and shadow speech
 * results. They then check which callbacks received the recognized text, which activities started,
 * what was stored and which EventCenter messages arrived. Each step idles the main looper so
 * posted work has run before asserting. Because the manager, state manager and event center are
 * shared singletons, tearDown unregisters this test's handlers and stops wake-up.
 */
package com.baidu.voicesearchsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.SpeechRecognizer;
import android.widget.TextView;

import com.baidu.voicesearchsdk.api.IThirdPartSearchCallBack;
import com.baidu.voicesearchsdk.api.IVoiceSearchCallback;
import com.baidu.voicesearchsdk.event.EventCenter;
import com.baidu.voicesearchsdk.theme.ThemeConfig;
import com.baidu.voicesearchsdk.view.EmptyActivity;
import com.baidu.voicesearchsdk.view.smallupview.VoiceSearchShellActivity;
import com.baidu.voicesearchsdk.voice.VoiceSessionController;
import com.baidu.voicesearchsdk.voice.VoiceStateManager;
import com.wellelor.stub.wakeup.WakeWordEngine;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceSearchManagerTest {
    private final VoiceSearchManager manager = VoiceSearchManager.getInstance();
    /**
     * Type strings the third-party callback received, in order.
     */
    private final List<String> thirdParty = new ArrayList<>();
    /**
     * Type strings the host's executeWiseSearch received, in order.
     */
    private final List<String> hostSearch = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private Application app;
    /**
     * What the third-party callback returns; the voiceInput test shows that true also sends the
     * text to host search.
     */
    private boolean thirdPartyAsksDefault;

    private final IThirdPartSearchCallBack callBack = new IThirdPartSearchCallBack() {
        public boolean executeThirdSearch(Context context, String yype) {
            thirdParty.add(yype);
            return thirdPartyAsksDefault;
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        VoiceSearchManager.setContext(app);
        manager.setVoiceSearchCallback(new IVoiceSearchCallback() {
            public String getCommonParams() { return ""; }
            public void onInputMethodExecute(String query) { }
            public void doRecognitionItem(Context context, String query) { }
            public boolean executeWiseSearch(Context context, String yype) {
                hostSearch.add(yype);
                return false;
            }
        });
    }

    @After
    public void tearDown() {
        // Handlers are registered with this test as the key, so removing them keeps one test's
        // handler from collecting another's events.
        EventCenter.getInstance().unregister(this);
        VoiceSessionController.getInstance().stopWakeUp();
    }

    private void command(String json) {
        manager.startThirdEntryVoiceSearch(app, json, callBack);
        // Runs everything the command posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void hear(String text) {
        // Targets the recognizer created last.
        ShadowSpeechRecognizer recognizer = Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text)));
        recognizer.triggerOnResults(results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recognitionCommandsHandTheTextToTheThirdParty() {
        command("{\"method_name\":\"startRecognition\"}");
        assertTrue(VoiceStateManager.getInstance().isInSession());
        // A result ends the session and reaches the third party; with the callback returning false
        // the host gets nothing.
        hear("weather");
        assertFalse(VoiceStateManager.getInstance().isInSession());

        command("{\"method_name\":\"startRecognition\"}");
        // After stop, a later result is still delivered, as news appears in the final list.
        command("{\"method_name\":\"stopRecognition\"}");
        hear("news");

        command("{\"method_name\":\"startRecognition\"}");
        // Cancel ends the session at once and drops the later result, so lost never appears.
        command("{\"method_name\":\"cancelRecognition\"}");
        assertFalse(VoiceStateManager.getInstance().isInSession());
        hear("lost");

        assertEquals(Arrays.asList("weather", "news"), thirdParty);
        assertTrue(hostSearch.isEmpty());
    }

    @Test
    public void voiceInputOpensThePanelAndFollowsTheTakeOverFlag() {
        thirdPartyAsksDefault = true;
        // The mic permission is granted first; the command then starts the shell panel.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        command("{\"method_name\":\"voiceInput\",\"upScreenTitle\":\"Ask\"}");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VoiceSearchShellActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<VoiceSearchShellActivity> panel = Robolectric.buildActivity(VoiceSearchShellActivity.class, started).setup();
        // The upScreenTitle value from the command is shown as the panel title.
        assertEquals("Ask", ((TextView) panel.get().findViewById(R.id.upscreen_title_tv)).getText().toString());
        hear("pharmacy");
        assertEquals(Arrays.asList("pharmacy"), thirdParty);
        assertEquals(Arrays.asList("pharmacy"), hostSearch);

        // A take-over flag of "0" sends the text straight to host search, skipping the third-party
        // callback.
        command("{\"method_name\":\"voiceInput\",\"shouldTakeOverRecognitionResult\":\"0\"}");
        hear("taxi");
        assertEquals(Arrays.asList("pharmacy"), thirdParty);
        assertEquals(Arrays.asList("pharmacy", "taxi"), hostSearch);
        panel.destroy();
    }

    @Test
    public void wakeUpOnAsksForTheMicAndListensOffStops() {
        // The host's first call: the SDK has no context yet.
        ReflectionHelpers.setStaticField(VoiceSearchManager.class, "sContext", null);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        manager.startVoiceWakeUp(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        // The SDK starts a helper activity flagged to ask for the permission, and once that
        // activity is set up the wake-word engine is running.
        assertTrue(started.getBooleanExtra(EmptyActivity.EXTRA_GET_PERMISSION, false));
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class, started).setup().get();
        assertTrue(WakeWordEngine.getRunning() != null);

        // Stopping clears the running engine, finishes the helper activity and stores
        // wake_up_enabled as false; the default true in getBoolean makes a missing key fail the
        // check.
        manager.stopVoiceWakeUp(app);
        assertNull(WakeWordEngine.getRunning());
        assertTrue(activity.isFinishing());
        assertFalse(app.getSharedPreferences("voice_search_sdk", 0).getBoolean("wake_up_enabled", true));
    }

    @Test
    public void aLiveEntryIsClosedBeforeTheWeakEntryStarts() {
        EventCenter.getInstance().register(this, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A copy, since the looper recycles the original message once handleMessage
                // returns.
                messages.add(Message.obtain(msg));
            }
        }, 1553);
        manager.startWeakEntryVoiceSearch(app);
        shadowOf(Looper.getMainLooper()).idle();
        // The weak entry first posts one event 1553 with obj 2 and starts no activity yet.
        assertEquals(1, messages.size());
        assertEquals(2, messages.get(0).obj);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Only after 200 ms of looper time does the shell panel start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(VoiceSearchShellActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skinPathTurnsTheThemeOnAndOff() throws Exception {
        File skin = new File(app.getFilesDir(), "skin");
        skin.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(skin, "skin.json"))) {
            // A skin folder whose skin.json sets one theme color.
            out.write("{\"mms_half_title_text_color\":\"#FF0000\"}".getBytes("UTF-8"));
        }
        EventCenter.getInstance().register(this, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        }, 1543);

        manager.setVoiceSkinAssetsPath(skin.getPath());
        assertTrue(ThemeConfig.getInstance().isThemeEnabled(app));
        assertEquals("#FF0000", ThemeConfig.getInstance().getThemeColor(app, "mms_half_title_text_color"));
        manager.resetVoiceSkinPath();
        // After reset the color lookup returns an empty string.
        assertEquals("", ThemeConfig.getInstance().getThemeColor(app, "mms_half_title_text_color"));
        shadowOf(Looper.getMainLooper()).idle();
        // Two events 1543 arrive across set and reset once the looper idles.
        assertEquals(2, messages.size());
    }
}
