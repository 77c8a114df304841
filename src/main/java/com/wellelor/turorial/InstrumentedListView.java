/*
 * ListView that, for each accessibility action performed on it, posts an
 * AccessibilityActionRunnable carrying the action code to a Handler, while the normal ListView
 * handling still runs and decides the result.
 */
package com.wellelor.turorial;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A listview with pass-through hook for accessibility actions.
 *
 */
public class InstrumentedListView extends ListView {

    private final Handler handler = new Handler();
    AccessibilityActionListener listener;

    public InstrumentedListView(Context context) {
        super(context);
    }

    public InstrumentedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstrumentedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setListener(AccessibilityActionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        // The runnable runs later on the handler's thread, after the superclass has handled the
        // action and returned its result.
        handler.post(new AccessibilityActionRunnable(this, action));
        return super.performAccessibilityAction(action, arguments);
    }

}
