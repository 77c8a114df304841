/*
 * FrameLayout that consumes every touch and generic motion event itself, so its children never
 * receive them, and sends no accessibility events through sendAccessibilityEvent.
 */
package com.wellelor.turorial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A FrameLayout which can be used to forcibly block all touch events and
 * hover events.
 *
 */
public class TouchGuard extends FrameLayout {

    public TouchGuard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TouchGuard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchGuard(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        // Returning true marks the event as handled without dispatching it to any child.
        return true;
    }

    @Override
    public void sendAccessibilityEvent(int eventType) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return true;
    }

}
