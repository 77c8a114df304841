/*
 * Makes a new MediaPlayer on each call, so sounds can overlap. Each player releases itself from
 * its own completion listener.
 */
package com.baidu.voicesearchsdk.sound;

import android.content.Context;
import android.media.MediaPlayer;

import com.baidu.voicesearchsdk.utils.VoiceLog;

/**
 * Plays a short raw sound once and frees the player when it ends.
 */
public class SoundPlayer {

    private static final String TAG = "SoundPlayer";

    public static void play(Context context, int rawRes) {
        if (context == null) {
            return;
        }
        MediaPlayer player = MediaPlayer.create(context, rawRes);
        // MediaPlayer.create returns null when the resource cannot be prepared, and then nothing
        // plays.
        if (player == null) {
            VoiceLog.e(TAG, "sound cannot be played: " + rawRes);
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        // start returns at once while the sound plays on.
        player.start();
    }
}
