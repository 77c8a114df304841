/*
 * Robolectric tests cover NetWorkBroadcastReceiver and how VoiceRecognizer reacts to a lost
 * connection. The network helper sets the active NetworkInfo on the shadow ConnectivityManager,
 * sends CONNECTIVITY_ACTION and drains the main looper. That way, receivers have seen the new
 * state before the asserts.
 */
package com.baidu.voicesearchsdk.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetWorkBroadcastReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Robolectric's default active network serves as the connected state. lost copies its type but
     * is disconnected and unavailable.
     */
    private final NetworkInfo wifi = cm.getActiveNetworkInfo();
    private final NetworkInfo lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            wifi.getType(), 0, false, NetworkInfo.State.DISCONNECTED);

    private void network(NetworkInfo info) {
        shadowOf(cm).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reportsEachChangeAfterTheFirstEvent() {
        final List<Boolean> seen = new ArrayList<>();
        app.registerReceiver(new NetWorkBroadcastReceiver(app, new NetWorkBroadcastReceiver.NetworkStateListener() {
            public void onNetworkChanged(boolean isConnected) {
                seen.add(isConnected);
            }
        }), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcasts wifi, lost, lost, wifi must yield only [false, true]. The first event is
        // not reported, and the second lost is dropped because the state did not change.
        network(wifi);
        network(lost);
        network(lost);
        network(wifi);
        assertEquals(Arrays.asList(false, true), seen);
    }

    @Test
    public void aLostNetworkEndsTheRecognition() {
        final List<Integer> errors = new ArrayList<>();
        VoiceRecognizer.getInstance(app).start(new VoiceRecognizer.Listener() {
            public void onResult(String text) { }
            public void onError(int error) {
                errors.add(error);
            }
        });
        // The first broadcast leaves the session open. A disconnected wifi network then ends it
        // and reports ERROR_NETWORK exactly once.
        network(wifi);
        assertTrue(VoiceStateManager.getInstance().isInSession());
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        assertFalse(VoiceStateManager.getInstance().isInSession());
        assertEquals(Arrays.asList(android.speech.SpeechRecognizer.ERROR_NETWORK), errors);
    }
}
