/*
 * Robolectric tests check how EmptyActivity reacts to the EXTRA_GET_PERMISSION flag, to the
 * RECORD_AUDIO permission and to errors from the stubbed WakeWordEngine. setUp gives
 * VoiceSearchManager the application context and a callback that does nothing, and tearDown stops
 * wake-up through VoiceSessionController. Each test starts the activity and then drives either the
 * engine returned by WakeWordEngine.getRunning() or the permission dialog. It reads the started
 * intents and the dialog state from Robolectric shadows.
 */
package com.baidu.voicesearchsdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.baidu.voicesearchsdk.R;
import com.baidu.voicesearchsdk.VoiceSearchManager;
import com.baidu.voicesearchsdk.api.IVoiceSearchCallback;
import com.baidu.voicesearchsdk.view.smallupview.VoiceSearchShellActivity;
import com.baidu.voicesearchsdk.voice.VoiceSessionController;
import com.wellelor.stub.wakeup.WakeWordEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EmptyActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The manager gets its context before getInstance is used. The callback answers with empty
        // or false results, because these tests check only the activities that get started, not
        // what the callback receives.
        VoiceSearchManager.setContext(app);
        VoiceSearchManager.getInstance().setVoiceSearchCallback(new IVoiceSearchCallback() {
            public String getCommonParams() { return ""; }
            public void onInputMethodExecute(String query) { }
            public void doRecognitionItem(Context context, String query) { }
            public boolean executeWiseSearch(Context context, String yype) { return false; }
        });
    }

    @After
    public void tearDown() {
        // The running engine is reached through static calls that all tests share, so wake-up is
        // stopped after every test.
        VoiceSessionController.getInstance().stopWakeUp();
    }

    /**
     * Builds the activity with EXTRA_GET_PERMISSION set to the given flag and runs it through
     * setup(), which creates, starts and resumes it, before returning it.
     */
    private EmptyActivity start(boolean permission) {
        Intent intent = new Intent(app, EmptyActivity.class).putExtra(EmptyActivity.EXTRA_GET_PERMISSION, permission);
        return Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
    }

    @Test
    public void withoutTheExtraItCloses() {
        // With the flag false, the activity is already finishing when setup returns, and no
        // wake-word engine is running.
        assertTrue(start(false).isFinishing());
        assertEquals(null, WakeWordEngine.getRunning());
    }

    @Test
    public void withTheMicItListensAndAWakeUpStartsTheVoiceSearch() {
        // RECORD_AUDIO is granted before start, so the activity stays open and listens. A wakeUp
        // on the running engine must then launch VoiceSearchShellActivity with
        // FLAG_ACTIVITY_NEW_TASK among its flags.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        EmptyActivity activity = start(true);
        assertFalse(activity.isFinishing());

        WakeWordEngine.getRunning().wakeUp("hello");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VoiceSearchShellActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void refusedMicShowsThePermissionDialog() {
        // With RECORD_AUDIO denied, setup requests the permission and starts no engine. The test
        // then delivers the result by hand, with request code 1001 and PERMISSION_DENIED, and that
        // result must show a MicPermissionDialog.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<EmptyActivity> controller = Robolectric.buildActivity(EmptyActivity.class,
                new Intent(app, EmptyActivity.class).putExtra(EmptyActivity.EXTRA_GET_PERMISSION, true)).setup();
        EmptyActivity activity = controller.get();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(null, WakeWordEngine.getRunning());

        activity.onRequestPermissionsResult(1001, new String[] {Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_DENIED});
        MicPermissionDialog dialog = (MicPermissionDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The settings button opens the application details screen but leaves the dialog showing.
        dialog.findViewById(R.id.mms_voice_permission_settings).performClick();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(dialog.isShowing());
        // The mic is allowed there; back from the settings, wake-up starts and stays on after the screen closes.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // No new permission result is delivered, so the grant has to be picked up by the pause and
        // resume, which stand for the return from settings.
        controller.pause().resume();
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertNotNull(WakeWordEngine.getRunning());
        // The wake word now opens the voice search as in the normal flow.
        WakeWordEngine.getRunning().wakeUp("小度小度");
        assertEquals(VoiceSearchShellActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void engineErrorsOfTheMicShowTheDialogOthersClose() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        EmptyActivity activity = start(true);
        // An engine failure with 3 and "3001" shows the dialog and keeps the activity open until
        // the dialog's cancel button is pressed.
        WakeWordEngine.getRunning().fail(3, "3001");
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.mms_voice_permission_cancel).performClick();
        assertTrue(activity.isFinishing());

        // A fresh activity and engine are started, because a failure with 2 and "2002" must finish
        // the activity directly, without a dialog.
        EmptyActivity other = start(true);
        WakeWordEngine.getRunning().fail(2, "2002");
        assertTrue(other.isFinishing());
    }
}
