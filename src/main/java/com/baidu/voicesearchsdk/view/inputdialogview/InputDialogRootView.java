package com.baidu.voicesearchsdk.view.inputdialogview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The entry view of the voice-input panel (InputMethodController).
 */
public class InputDialogRootView extends InputDialogBaseView {

    public InputDialogRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void destroy() {
        removeAllViews();
    }

    @Override
    public void invalidateViewHeight(float transitionAnimValue) {
    }

    @Override
    public void translateSug(String text) {
    }
}
