/*
 * RelativeLayout whose width can be changed in pixels at runtime through setWidth; the
 * constructors only pass through.
 */
package com.baidu.voicesearchsdk.view.smallupview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class VoiceSearchChangeWidthRelativeLayout extends RelativeLayout {
    public VoiceSearchChangeWidthRelativeLayout(Context context) {
        super(context);
    }

    public VoiceSearchChangeWidthRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceSearchChangeWidthRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Needs layout params already set, since getLayoutParams returns null before that;
     * requestLayout applies the new width.
     */
    public void setWidth(int width) {
        this.getLayoutParams().width = width;
        this.requestLayout();
    }
}
