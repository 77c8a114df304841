package com.wellelor.tts;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class SynthCallbackTest {

    /** Bytes the AudioTrack plays for one text of the engine at the given speed ratio. */
    private static int bytesPlayed(float speedRatio) {
        int[] total = {0};
        ShadowAudioTrack.addAudioDataListener((track, audio, format) -> total[0] += audio.length);
        SynthCallback callback = new SynthCallback();
        callback.setSpeedRatio(speedRatio);
        callback.start();
        NativeTTS.JniSpeak("你好你好你好你好你好你好", callback);
        callback.release();
        ShadowAudioTrack.resetTest();
        return total[0];
    }

    @Test
    public void playsTheEnginesBufferFasterAboveRatioOne() {
        int normal = bytesPlayed(1.0f);
        int doubled = bytesPlayed(2.0f);
        assertTrue(normal > 0);
        assertTrue(normal + " at 1, " + doubled + " at 2", doubled > normal * 0.4 && doubled < normal * 0.6);
    }
}
