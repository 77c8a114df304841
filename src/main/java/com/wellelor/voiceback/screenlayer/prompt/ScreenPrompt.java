package com.wellelor.voiceback.screenlayer.prompt;

import android.content.Context;
import android.widget.Toast;

/**
 * A short prompt on the screen.
 */
public class ScreenPrompt {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
