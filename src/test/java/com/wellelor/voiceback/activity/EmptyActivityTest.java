/*
 * Checks that EmptyActivity finishes after resuming, both without and with READ_PHONE_STATE. It
 * tells the two runs apart by counting log entries under the "InCallScreen" tag.
 */
package com.wellelor.voiceback.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EmptyActivityTest {

    private EmptyActivity resumeAndWait() {
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        // One second of looper time lets the activity's posted work run before the test checks it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private long refusals() {
        // ShadowLog keeps entries for the whole test, so this count is cumulative across both
        // runs.
        return ShadowLog.getLogsForTag("InCallScreen").size();
    }

    @Test
    public void showsCallScreenOnlyWithPhoneStatePermission() {
        EmptyActivity activity = resumeAndWait();
        assertTrue(activity.isFinishing());
        // Without the permission, exactly one entry is logged.
        assertEquals(1, refusals());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity = resumeAndWait();
        assertTrue(activity.isFinishing());
        // Still one after the grant: the second run logs nothing new.
        assertEquals(1, refusals());
    }
}
