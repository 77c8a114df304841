package com.baidu.voicesearchsdk.voice;

import android.content.Context;

import com.baidu.voicesearchsdk.VoiceSearchManager;
import com.baidu.voicesearchsdk.utils.DelayedTask;
import com.baidu.voicesearchsdk.utils.TaskScheduler;

public class VoiceRecognitionManager {

    /**
     * Creates the recognizer ahead of the first voice search, on the main thread, which the
     * platform recognizer needs. Callable from any thread.
     */
    public static void preload() {
        final Context context = VoiceSearchManager.getApplicationContext();
        if (context == null) {
            return;
        }
        TaskScheduler.getInstance().post(new DelayedTask() {
            @Override
            public boolean execute() {
                VoiceRecognizer.getInstance(context).prepare();
                return true;
            }
        });
    }
}
