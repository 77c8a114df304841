package com.wellelor.voiceback.screenlayer.prompt;

import android.content.Context;
import android.widget.Toast;

import com.wellelor.voiceback.BoyhoodVoiceBackService;

/**
 * A short prompt on the screen, spoken by the screen reader while it runs.
 */
public class ScreenPrompt {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        if (BoyhoodVoiceBackService.isServiceActive()) {
            BoyhoodVoiceBackService.getInstance().speak(text);
        }
    }
}
