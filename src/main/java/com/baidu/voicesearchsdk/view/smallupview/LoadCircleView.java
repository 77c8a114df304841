/*
 * Draws a three-quarter ring centred in the view and spins the whole view for as long as it is
 * started. The given size sets both the ring's outer diameter and its stroke width, independent of
 * the view's own bounds.
 */
package com.baidu.voicesearchsdk.view.smallupview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The loading circle of the panel while the speech is being recognised: an open ring of the
 * given size and colour that turns.
 */
public class LoadCircleView extends View {

    private final float size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private ObjectAnimator spin;

    public LoadCircleView(Context context, float size, int color) {
        super(context);
        this.size = size;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        // For example, size 40 gives a stroke 5 wide.
        paint.setStrokeWidth(size / 8);
    }

    public void start() {
        setVisibility(VISIBLE);
        // The animator is built on the first start and reused after a stop.
        if (spin == null) {
            spin = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, 360f);
            // One turn per second, repeated, with a linear interpolator so the speed stays even.
            spin.setDuration(1000);
            spin.setRepeatCount(ValueAnimator.INFINITE);
            spin.setInterpolator(new LinearInterpolator());
        }
        spin.start();
    }

    public void stop() {
        if (spin != null) {
            spin.cancel();
        }
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the path, so half of it lies outside the radius. With size 40
        // and stroke 5 the radius is 17.5, and the outer edge sits 20 from the centre.
        float radius = (size - paint.getStrokeWidth()) / 2;
        ring.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        // The arc covers 270 of 360 degrees; the 90-degree gap is what makes the rotation visible.
        canvas.drawArc(ring, 0, 270, false, paint);
    }
}
