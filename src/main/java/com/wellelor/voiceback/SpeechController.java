package com.wellelor.voiceback;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import com.wellelor.voiceback.util.SettingsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Speech of the screen reader, through the platform's TextToSpeech, at the stored speed. Texts
 * asked for before the engine is ready are spoken once it is.
 */
public class SpeechController implements TextToSpeech.OnInitListener {

    public static final int QUEUE_FLUSH = TextToSpeech.QUEUE_FLUSH;

    private final Context context;
    private final TextToSpeech tts;
    private final List<CharSequence> pending = new ArrayList<>();
    private boolean ready;

    public SpeechController(Context context) {
        this.context = context;
        tts = new TextToSpeech(context, this);
    }

    @Override
    public void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;
        if (ready) {
            for (CharSequence text : pending) {
                say(text, TextToSpeech.QUEUE_ADD, null);
            }
        }
        pending.clear();
    }

    /**
     * @param queueMode TextToSpeech.QUEUE_FLUSH or QUEUE_ADD
     * @param flags     the caller's speech flags, kept with the utterance as its id
     */
    public void speak(CharSequence text, int queueMode, int flags) {
        if (text == null || text.length() == 0) {
            return;
        }
        if (!ready) {
            if (queueMode == QUEUE_FLUSH) {
                pending.clear();
            }
            pending.add(text);
            return;
        }
        say(text, queueMode, String.valueOf(flags));
    }

    /** Speaks at the speed of the speech-speed screen (0 to 20, 10 the engine's normal rate). */
    private void say(CharSequence text, int queueMode, String utteranceId) {
        tts.setSpeechRate(Math.max(1, SettingsUtil.getInstance(context).speed) / 10f);
        tts.speak(text, queueMode, new Bundle(), utteranceId);
    }

    public void stop() {
        tts.stop();
    }

    public void shutdown() {
        tts.shutdown();
    }
}
