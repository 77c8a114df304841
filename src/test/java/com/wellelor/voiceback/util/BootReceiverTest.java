/*
 * Robolectric tests send ACTION_BOOT_COMPLETED to the application and idle the looper so the app's
 * boot handling runs, then check its effects. Whether the app may write secure settings decides
 * the path. When the permission is taken away and the service is connected, the muted music volume
 * is raised, a count read through JNIUtil grows by one per boot, MainActivity starts and the app
 * name is spoken. When it is left in place, the service state becomes 1 and no activity starts.
 */
package com.wellelor.voiceback.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.os.Looper;

import com.wellelor.jni.JNIUtil;
import com.wellelor.voiceback.BoyhoodVoiceBackService;
import com.wellelor.voiceback.BoyhoodVoiceBackServiceTest;
import com.wellelor.voiceback.R;
import com.wellelor.voiceback.VoiceBackUtil;
import com.wellelor.voiceback.activity.MainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // sendBroadcast only queues delivery; idling the main looper runs the receiver.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes away WRITE_SECURE_SETTINGS, which only adb or a system image gives. */
    private void denySecureSettings() {
        // Robolectric's package info is mutable; replacing the permission's entry in
        // requestedPermissions means the app no longer holds it.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        int i = Arrays.asList(info.requestedPermissions).indexOf(Manifest.permission.WRITE_SECURE_SETTINGS);
        info.requestedPermissions[i] = "denied";
    }

    @Test
    public void bootRaisesMutedVolumeCountsAndStartsMainActivity() {
        denySecureSettings();
        ServiceController<BoyhoodVoiceBackService> controller = BoyhoodVoiceBackServiceTest.connect();
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Music volume 0 is the muted starting point the boot raises.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        boot();
        // The expected volume is 20% of the maximum, truncated: a maximum of 15 would give (int)
        // 3.0, which is 3.
        assertEquals((int) (audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.2),
                audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        int count = Integer.parseInt(JNIUtil.call_getfielddata(4));
        assertTrue(count >= 10050);
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(app.getString(R.string.app_name), BoyhoodVoiceBackServiceTest.lastSpoken());
        // The service is destroyed before the second boot, which still adds to the count.
        controller.destroy();

        boot();
        // Each boot adds exactly one to the count.
        assertEquals(count + 1, Integer.parseInt(JNIUtil.call_getfielddata(4)));
    }

    @Test
    public void bootEnablesServiceWhenAllowedToWriteSecureSettings() {
        // With WRITE_SECURE_SETTINGS left in the requested list, boot enables the service itself,
        // so the state reads 1 and no activity is started.
        boot();
        assertEquals(1, VoiceBackUtil.getServiceState(app));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
