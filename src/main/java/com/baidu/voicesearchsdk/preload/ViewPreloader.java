package com.baidu.voicesearchsdk.preload;

import android.content.Context;
import android.view.LayoutInflater;

import com.baidu.voicesearchsdk.R;
import com.baidu.voicesearchsdk.VoiceSearchManager;

/**
 * Warms up inflation of the voice-search panel: the first inflation of a layout parses it and
 * loads its view classes, so later ones are quicker.
 */
public class ViewPreloader {

    private static boolean done;

    public static synchronized void init() {
        Context context = VoiceSearchManager.getApplicationContext();
        if (done || context == null) {
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.mms_voice_voice_button_view_layout, null);
        done = true;
    }
}
