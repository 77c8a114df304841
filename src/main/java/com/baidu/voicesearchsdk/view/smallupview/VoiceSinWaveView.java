package com.baidu.voicesearchsdk.view.smallupview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

/**
 * The sound wave of the panel while it listens: a sine line whose height follows the volume.
 * When recognition starts it hands over to its host's loading circle (WaveCallback).
 */
public class VoiceSinWaveView extends View {

    public interface WaveCallback {
        void stopWave();

        void showLoadingCircle();
    }

    private WaveCallback callback;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float volume;
    private float phase;
    private boolean running;

    public VoiceSinWaveView(Context context) {
        this(context, null);
    }

    public VoiceSinWaveView(Context context, WaveCallback callback) {
        super(context);
        this.callback = callback;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF1E88E5);
    }

    public void setCallBack(WaveCallback callback) {
        this.callback = callback;
    }

    public void attach(ViewGroup parent) {
        if (getParent() != parent) {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void attachTo(ViewGroup parent) {
        attach(parent);
    }

    public void start() {
        running = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void stop() {
        running = false;
        setVisibility(GONE);
    }

    public void pause() {
        running = false;
    }

    /**
     * The speech is being recognised: the wave stops and the host shows its loading circle.
     */
    public void startRecognize() {
        running = false;
        if (callback != null) {
            callback.stopWave();
            callback.showLoadingCircle();
        }
    }

    /**
     * @param volume the loudness in dB, as the recognizer gives it (about -2 to 10)
     */
    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        float middle = getHeight() / 2f;
        float amplitude = middle * Math.max(0.1f, Math.min(1f, (volume + 2f) / 12f));
        path.reset();
        path.moveTo(0, middle);
        for (int x = 0; x <= width; x += 4) {
            path.lineTo(x, middle + amplitude * (float) Math.sin(4 * Math.PI * x / width + phase));
        }
        canvas.drawPath(path, paint);
        if (running) {
            phase += 0.3f;
            postInvalidateOnAnimation();
        }
    }
}
