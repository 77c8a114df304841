package com.google.android.marvin.talkback.test;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.wellelor.voiceback.R;

/**
 * Test activity showing a text layout, kept on and shown over the lock screen.
 */
public class TextActivity extends Activity {

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Both flags are added before setContentView, so while this activity is visible its window
        // shows over the lock screen and keeps the display on.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.text_activity);
    }

}
