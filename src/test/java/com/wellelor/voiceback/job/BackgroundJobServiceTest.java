/*
 * Checks that BackgroundJobService, given a Messenger in its start intent under "job_messenger",
 * handles a started job by playing a sound, then sending one message back and marking the job
 * finished. The test's handler copies each incoming message so the assertions can read it after
 * delivery.
 */
package com.wellelor.voiceback.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobParameters;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobServiceTest {

    @Test
    public void playsChimeThenAnswersMessengerAndFinishesTheJob() {
        // Every media source reports a 200 ms duration with no preparation delay, so advancing the
        // clock by 300 ms below lets playback complete.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        List<Message> replies = new ArrayList<>();
        // Message.obtain(msg) makes a copy because the looper recycles the original once the
        // callback returns.
        Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), msg -> replies.add(Message.obtain(msg))));
        BackgroundJobService service = Robolectric.buildService(BackgroundJobService.class,
                new Intent().putExtra("job_messenger", messenger)).create().startCommand(0, 1).get();
        // JobParameters offers no public constructor, so reflection builds one and sets jobId to 7
        // to match it against the reply's obj.
        JobParameters params = ReflectionHelpers.callConstructor(JobParameters.class);
        ReflectionHelpers.setField(params, "jobId", 7);
        service.onStartJob(params);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Exactly one reply is sent, with what 2 and the job id 7 as obj, and the job counts as
        // finished.
        assertEquals(1, replies.size());
        assertEquals(2, replies.get(0).what);
        assertEquals(7, replies.get(0).obj);
        assertTrue(shadowOf(service).getIsJobFinished());
    }
}
