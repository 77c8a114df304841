/*
 * Checks that a date-change broadcast reapplies the speed stored under "transience" in the
 * "settings" preferences, measured by the bytes JniSpeak hands back for a short text.
 */
package com.wellelor.voiceback.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.wellelor.speedup.SynthesisCallbackWrapper;
import com.wellelor.texttospeechservice.SynthProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateChangeReceiverTest {

    /** Bytes the engine speaks for two characters after a date change with the stored speed. */
    private int spokenAfterDateChange(Application app, int speed) {
        // commit writes synchronously, so the value is stored before the broadcast is delivered.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putInt("transience", speed).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals.
        int[] total = {0};
        SynthProxy.JniSpeak("ab", new SynthesisCallbackWrapper(null, 1.0F) {
            @Override
            public int audioAvailable(byte[] buffer, int offset, int length) {
                total[0] += length;
                return 0;
            }
        });
        return total[0];
    }

    @Test
    public void dateChangeReappliesTheStoredSettings() {
        Application app = RuntimeEnvironment.getApplication();
        int fastest = spokenAfterDateChange(app, 20);
        int slowest = spokenAfterDateChange(app, 0);
        // Worked case: if speed 20 gives N bytes, speed 0 must give exactly 3N, and each run
        // depends on the broadcast rereading the value just stored.
        assertEquals(3 * fastest, slowest);
    }
}
