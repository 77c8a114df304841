/*
 * Starts the app's speaking service with source, text and type extras and checks where the speech
 * goes. A listener registered before each test logs every AudioTrack written to and opens a latch
 * on the first write, so tests can wait for synthesis on the engine's thread. Text from the app
 * itself must reach the running screen reader. Text from another app goes to the player, with an
 * earcon only while the reader is listed as an enabled accessibility service. The binder test
 * calls speak through a raw transaction while the phone rings, then checks the track's usage and
 * that destroy removes the settings observer.
 */
package com.wellelor.ttsservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioTrack;
import android.media.SoundPool;
import android.os.IBinder;
import android.os.Parcel;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.wellelor.voiceback.BoyhoodVoiceBackService;
import com.wellelor.voiceback.BoyhoodVoiceBackServiceTest;
import com.wellelor.voiceback.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BoyTTSServiceTest {

    private Application app;
    /** The AudioTracks that were written to, once a write. */
    private final List<AudioTrack> played = new CopyOnWriteArrayList<>();
    /** Opens at the first write. */
    private final CountDownLatch audio = new CountDownLatch(1);

    @Before
    public void listen() {
        app = RuntimeEnvironment.getApplication();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            played.add(track);
            audio.countDown();
        });
    }

    private ServiceController<BoyTTSService> start(String source, String text, int type) {
        Intent intent = new Intent(app, BoyTTSService.class).putExtra("byhd_tts_source", source)
                .putExtra("byhd_tts_text", text).putExtra("byhd_tts_type", type);
        // startCommand(0, 1) delivers the intent to onStartCommand after create, with flags 0 and
        // start id 1.
        return Robolectric.buildService(BoyTTSService.class, intent).create().startCommand(0, 1);
    }

    /** Synthesis runs on the engine's own thread; a loaded machine may take long to reach the write. */
    private void waitForAudio() throws InterruptedException {
        assertTrue("no audio", audio.await(2, TimeUnit.MINUTES));
    }

    private static SoundPool earcons(ServiceController<BoyTTSService> controller) {
        // Reads the service's private ttsEngine field and then that engine's soundPool, so the
        // SoundPool shadow can report which raw resources were played.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(controller.get(), "ttsEngine"), "soundPool");
    }

    @Test
    public void speaksThroughTheRunningScreenReader() {
        ServiceController<BoyhoodVoiceBackService> reader = BoyhoodVoiceBackServiceTest.connect();
        // The source is the app's own package, and the service is destroyed at once, so the text
        // must already have reached the reader.
        start(app.getPackageName(), "来电", 0).destroy();
        assertEquals("来电", BoyhoodVoiceBackServiceTest.lastSpoken());
        reader.destroy();
    }

    @Test
    public void speaksThroughThePlayerWithItsEarconForOtherAppsOnlyWhileTheReaderIsOn() throws Exception {
        // The earcon is checked right after start, while the reader is not yet in the enabled
        // services list.
        ServiceController<BoyTTSService> controller = start("com.other.app", "你好", 1);
        assertFalse(shadowOf(earcons(controller)).wasResourcePlayed(R.raw.tts_earcon1));
        controller.destroy();

        // Lists the reader as the enabled accessibility service; the next start reads this
        // setting.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getString(R.string.voice_back_service));
        controller = start("com.other.app", "你好 hello", 1);
        // The first write shows that the player path ran before the earcon is checked.
        waitForAudio();
        assertTrue(shadowOf(earcons(controller)).wasResourcePlayed(R.raw.tts_earcon1));
        controller.destroy();
    }

    @Test
    public void bindersSpeakReachesThePlayerRingingMovesItToTheRingStreamAndDestroyDropsTheObserver()
            throws Exception {
        ServiceController<BoyTTSService> controller = Robolectric.buildService(BoyTTSService.class).create();
        // Any action other than the service's own gets no binder.
        assertNull(controller.get().onBind(new Intent("other.action")));
        // The ringing state is set before the call so that the playback started by it sees it.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING);
        // Another app's call, as its binder proxy makes it.
        IBinder binder = controller.get().onBind(new Intent("com.wellelor.service.tts"));
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The parcel follows the AIDL layout: the interface token, then the text and two ints in
        // argument order. transact returns true once the stub handles the first call code.
        data.writeInterfaceToken("com.wellelor.ttsservice.ITtsService");
        data.writeString("hello");
        data.writeInt(0);
        data.writeInt(0);
        assertTrue(binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0));
        // readException throws if the service's method threw, so a failure in speak surfaces here.
        reply.readException();
        waitForAudio();
        // played.get(0) is the first track written to, and with a ringing call its usage must be
        // the notification ringtone.
        assertEquals(AudioAttributes.USAGE_NOTIFICATION_RINGTONE, played.get(0).getAudioAttributes().getUsage());
        controller.destroy();
        // After destroy, no observer may remain on the enabled accessibility services setting.
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(
                Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)).isEmpty());
    }
}
