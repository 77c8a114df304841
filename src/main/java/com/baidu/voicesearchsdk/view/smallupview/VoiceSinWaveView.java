package com.baidu.voicesearchsdk.view.smallupview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The sound wave of the panel while it listens.
 */
public class VoiceSinWaveView extends View {

    public interface WaveCallback {
        void stopWave();

        void fadeToQuarter();
    }

    private WaveCallback callback;
    private float volume;

    public VoiceSinWaveView(Context context) {
        super(context);
    }

    public void setCallBack(WaveCallback callback) {
        this.callback = callback;
    }

    public void attach(ViewGroup parent) {
        if (getParent() != parent) {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            parent.addView(this);
        }
    }

    public void start() {
        setVisibility(VISIBLE);
    }

    public void stop() {
        setVisibility(GONE);
    }

    public void pause() {
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
