/*
 * Receives PCM audio pushed by a synthesis engine and plays it through a streaming AudioTrack at
 * 16 kHz, 16-bit mono. The caller sets usage and speed, calls start to build the track, feeds
 * chunks to audioAvailable, and calls release when finished. When the speed ratio exceeds 1, each
 * chunk passes through a Sonic time-stretcher before it is written; otherwise it is written
 * directly. The Sonic instance is static, so every SynthCallback shares it.
 */
package com.wellelor.tts;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.google.android.accessibility.utils.Sonic;

public class SynthCallback {
    private static final String TAG = "SynthCallback";

    /*
     * Audio format的静态常量.
     */
    public static final int SAMPLE_RATE_IN_HZ = 16000;
    public static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    public static final int CHANNEL = AudioFormat.CHANNEL_OUT_MONO;
    public static final int STREAM_TYPE = AudioManager.STREAM_MUSIC;

    /**
     * 用于 {@link AudioTrack}的最小的buffer大小.
     */
    private static final int MIN_AUDIO_BUFFER_SIZE = 8192;

    private final Object mAudioTrackLock = new Object();
    private AudioTrack mAudioTrack;
    /**
     * 0 is AudioAttributes.USAGE_UNKNOWN until setAudioAttributesUsage changes it.
     */
    private int mAudioUsage = 0;
    private float mSpeedRatio = 1.0f;
    private static Sonic mSonic;

    /**
     * 语速倍率大于1时使用Sonic加速播放
     */
    public void setSpeedRatio(float speedRatio) {
        // A ratio of 1 or below only records the value. An existing Sonic is kept, but
        // audioAvailable bypasses it.
        if (speedRatio != mSpeedRatio) {
            mSpeedRatio = speedRatio;
            if (mSpeedRatio > 1) {
                if (mSonic == null) {
                    mSonic = createSonic(mSpeedRatio);
                } else {
                    mSonic.setSpeed(mSpeedRatio);
                }
            }
        }
    }

    /**
     * 创建AudioTrack，并在需要加速时准备Sonic
     */
    public int start() {
        // This must run before audioAvailable, which dereferences mAudioTrack. A track that fails
        // to initialize comes back null, so the next start tries again.
        if (mAudioTrack == null) {
            synchronized (mAudioTrackLock) {
                mAudioTrack = createStreamingAudioTrack();
            }
        }
        if (mSpeedRatio > 1) {
            if (mSonic == null) {
                mSonic = createSonic(mSpeedRatio);
            } else {
                mSonic.setSpeed(mSpeedRatio);
            }
        }
        return 0;
    }

    /**
     * 合成引擎的callbacks以此种方式，将音频流传送给客户端
     */
    public int audioAvailable(byte[] audio, int offset, int length) {

        // Returns TextToSpeech.ERROR instead of writing when the track is unusable; both other
        // paths return 0.
        if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            Log.e(TAG, " AudioTrack is not initialized.");
            return TextToSpeech.ERROR;
        }
        // Playback starts lazily on the first chunk, and again on any later chunk if something has
        // stopped it.
        if (mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            mAudioTrack.play();
        }
        if (mSpeedRatio > 1.0) {
            runSonic(mAudioTrack, audio);
            return 0;
        }
        int bytesWritten = 0;
        // A streaming write may accept only part of the array, so the loop resumes from the first
        // unwritten byte. A zero or negative result, which is an error code, ends the loop.
        while (bytesWritten < audio.length) {
            int written = mAudioTrack.write(audio, bytesWritten, audio.length - bytesWritten);
            if (written <= 0) break;
            bytesWritten += written;
        }

        return 0;
    }

    public int done() {
        return 0;
    }

    public void error() {
    }

    /**
     * 释放audio track
     */
    public void release() {
        synchronized (mAudioTrackLock) {
            if (mAudioTrack != null) {
                mAudioTrack.release();
                mAudioTrack = null;
            }
        }
    }

    /**
     * 创建用于stream playback的AudioTrack对象
     */
    private AudioTrack createStreamingAudioTrack() {
        // getMinBufferSize returns a negative code on failure, so taking the max also guarantees a
        // floor of 8192 bytes.
        final int minBufferSize = Math.max(MIN_AUDIO_BUFFER_SIZE,
            AudioTrack.getMinBufferSize(SAMPLE_RATE_IN_HZ, CHANNEL, AUDIO_FORMAT));
        AudioFormat audioFormat = new AudioFormat.Builder()
                .setChannelMask(CHANNEL)
                .setEncoding(AUDIO_FORMAT)
                .setSampleRate(SAMPLE_RATE_IN_HZ)
                .build();
        AudioAttributes audioAttribute =
                (new AudioAttributes.Builder()).setUsage(mAudioUsage).build();
        AudioTrack audioTrack =
            new AudioTrack(audioAttribute, audioFormat, minBufferSize,
                           AudioTrack.MODE_STREAM, 0);
        if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            Log.w(TAG, "Unable to create audio track.");
            audioTrack.release();
            audioTrack = null;
        }

        return audioTrack;
    }

    public void setAudioAttributesUsage(int usage) {
        if (usage != mAudioUsage) {
            // Dropping the track forces the next start to rebuild it with the new usage; the old
            // track is released first.
            release();
            mAudioTrack = null;
        }
        this.mAudioUsage = usage;
    }

    private Sonic createSonic(float speedRatio) {
        Sonic sonic = new Sonic(SAMPLE_RATE_IN_HZ, 1);
        sonic.setSpeed(speedRatio);
        return sonic;
    }

    /**
     * 经Sonic变速后写入AudioTrack
     */
    private void runSonic(AudioTrack audioTrack, byte[] audio) {
        // Above speed 1 the output is shorter than the input, so twice the input length is ample
        // for each read. For example, a 3200-byte (100 ms) chunk at 2.0 yields roughly 1600 bytes.
        // The loop drains until a read returns no bytes.
        byte[] buffer = new byte[audio.length * 2];
        mSonic.writeBytesToStream(audio, audio.length);
        int readBufferSize;
        do {
            readBufferSize = mSonic.readBytesFromStream(buffer, buffer.length);
            if (readBufferSize > 0) {
                audioTrack.write(buffer, 0, readBufferSize);
            }
        } while (readBufferSize > 0);
    }


}
