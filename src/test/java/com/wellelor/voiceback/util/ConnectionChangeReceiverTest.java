/*
 * Drives the connectivity broadcast receiver inside the running screen reader service and checks
 * what it speaks. The first broadcast, with Robolectric's network state as set up, is announced
 * with the network_connected string. Later broadcasts, after the mobile network is marked
 * disconnected or removed, add nothing to the speech engine's spoken list.
 */
package com.wellelor.voiceback.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.wellelor.voiceback.BoyhoodVoiceBackService;
import com.wellelor.voiceback.BoyhoodVoiceBackServiceTest;
import com.wellelor.voiceback.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class ConnectionChangeReceiverTest {

    @Test
    public void connectedNetworkIsAnnouncedAndDisconnectIsNot() {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver is exercised only while the service runs; the controller is kept so the
        // service can be destroyed at the end.
        ServiceController<BoyhoodVoiceBackService> controller = BoyhoodVoiceBackServiceTest.connect();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // sendBroadcast only queues delivery; idling the main looper runs the receiver before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.network_connected), BoyhoodVoiceBackServiceTest.lastSpoken());

        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, false));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The count stays at the one announcement from the first broadcast, so a disconnect is not
        // spoken.
        assertEquals(1, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().size());

        // A device without a mobile radio.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // With no info at all for TYPE_MOBILE, the receiver must still cope and speak nothing.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().size());
        controller.destroy();
    }
}
