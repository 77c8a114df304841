/*
 * A Robolectric test checks the three choices of the dialog that MicPermissionActivity shows on
 * setup. The choose helper builds a new activity each time, clicks one button and drains the main
 * looper. Every choice must close the activity. Settings opens the app details screen for this
 * package, cancel ends a running recognition session, and confirm starts EmptyActivity with
 * EXTRA_GET_PERMISSION set to true.
 */
package com.baidu.voicesearchsdk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.baidu.voicesearchsdk.R;
import com.baidu.voicesearchsdk.VoiceSearchManager;
import com.baidu.voicesearchsdk.jscommand.RecognitionController;
import com.baidu.voicesearchsdk.view.EmptyActivity;
import com.baidu.voicesearchsdk.voice.VoiceStateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MicPermissionActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        VoiceSearchManager.setContext(app);
    }

    private MicPermissionActivity choose(int button) {
        MicPermissionActivity activity = Robolectric.buildActivity(MicPermissionActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        // Idling the main looper runs any work the click posted, so isFinishing and the recorded
        // intents are up to date when the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void eachChoiceGoesToTheManagerAndCloses() {
        assertTrue(choose(R.id.mms_voice_permission_settings).isFinishing());
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // A session is started first so that the cancel choice has one to end. Its end is then
        // read from VoiceStateManager.
        RecognitionController.INSTANCE.startRecognition(new Bundle(), null);
        assertTrue(VoiceStateManager.getInstance().isInSession());
        assertTrue(choose(R.id.mms_voice_permission_cancel).isFinishing());
        assertFalse(VoiceStateManager.getInstance().isInSession());

        assertTrue(choose(R.id.mms_voice_permission_confirm).isFinishing());
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(EmptyActivity.class.getName(), ask.getComponent().getClassName());
        assertTrue(ask.getBooleanExtra(EmptyActivity.EXTRA_GET_PERMISSION, false));
    }
}
