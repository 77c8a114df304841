/*
 * Draws an orange outline over one recognised element and exposes it to accessibility services as
 * a focusable view whose description is the element's text. When the element has word bounds, the
 * view offers word granularity and keeps the index of the focused word, which next and previous
 * actions step through. getGranularityBounds turns that index into the word's screen rectangle.
 * addTo places the view inside the overlay by margins taken from the node's screen bounds.
 */
package com.wellelor.voiceback.virtualscreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;

/**
 * 虚拟屏幕上的一个元素：画出元素的边框，读出它的文字，并可按词移动焦点
 */
public class VirtualNodeView extends View {
    private final VirtualNode node;
    private final Paint paint = new Paint();
    /**
     * -1 means no word is focused yet, so the first next action moves to word 0.
     */
    private int granularityFocusedIndex = -1;

    public VirtualNodeView(Context context, VirtualNode node) {
        super(context);
        this.node = node;
        setContentDescription(node.getText());
        setFocusable(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.rgb(255, 140, 0));
    }

    /** Places this view over its node; the overlay starts below the status bar. */
    public void addTo(FrameLayout parent, int statusBarHeight) {
        Rect bounds = node.getBounds();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bounds.width(), bounds.height());
        params.leftMargin = bounds.left;
        // Screen coordinates are shifted up by the status bar height; for example, a node top of
        // 300 with a 72 px bar sits at a top margin of 228.
        params.topMargin = bounds.top - statusBarHeight;
        parent.addView(this, params);
    }

    /** The node's bounds on the screen. */
    public void getNodeBounds(Rect out) {
        out.set(node.getBounds());
    }

    public int getGranularityFocusedIndex() {
        return granularityFocusedIndex;
    }

    public Rect getGranularityBounds(int index) {
        // Indexes out of range, including the initial -1, give null.
        return index >= 0 && index < node.getSegments().size() ? node.getSegments().get(index) : null;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Elements without words offer no word movement.
        if (!node.getSegments().isEmpty()) {
            info.setMovementGranularities(AccessibilityNodeInfo.MOVEMENT_GRANULARITY_WORD);
            info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_NEXT_AT_MOVEMENT_GRANULARITY);
            info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_PREVIOUS_AT_MOVEMENT_GRANULARITY);
        }
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        // Only next and previous map to a step; any other action keeps step 0 and goes to View's
        // own handling.
        int step = action == AccessibilityNodeInfo.ACTION_NEXT_AT_MOVEMENT_GRANULARITY ? 1
                : action == AccessibilityNodeInfo.ACTION_PREVIOUS_AT_MOVEMENT_GRANULARITY ? -1 : 0;
        int next = granularityFocusedIndex + step;
        // At either end the action returns false without moving; with three words and index 2,
        // next computes 3 and fails, so the index stays at 2.
        if (step == 0 || next < 0 || next >= node.getSegments().size()) {
            return step == 0 && super.performAccessibilityAction(action, arguments);
        }
        granularityFocusedIndex = next;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by 2 px, half the 4 px stroke, so the whole outline stays inside the view.
        canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, paint);
    }
}
