package com.baidu.voicesearchsdk.view.inputdialogview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base of the views of the voice-input panel.
 */
public abstract class InputDialogBaseView extends RelativeLayout {

    public InputDialogBaseView(Context context) {
        super(context);
    }

    public InputDialogBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void destroy();

    public abstract void invalidateViewHeight(float transitionAnimValue);

    public abstract void translateSug(String text);
}
