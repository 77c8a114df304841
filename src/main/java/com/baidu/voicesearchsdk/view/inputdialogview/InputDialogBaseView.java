package com.baidu.voicesearchsdk.view.inputdialogview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.voicesearchsdk.view.inputdialogview.api.InputDialogContract;

/**
 * Base of the views of the voice-input panel. The constructor builds the view through init():
 * addLayoutIntoCurrentView (by default initView), then onInitInputDialogViews (by default onInit),
 * then onInitInputDialogOthers. A subclass's own fields are set only after that.
 */
public abstract class InputDialogBaseView extends RelativeLayout {

    protected InputDialogContract.InputDialogPresenter presenter;
    /** False while the view takes no input (disableInput). */
    protected boolean inputEnabled = true;
    private final AttributeSet attrs;

    public InputDialogBaseView(Context context) {
        this(context, null);
    }

    public InputDialogBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        init();
    }

    public void init() {
        addLayoutIntoCurrentView(getContext(), attrs, getResources().getDisplayMetrics().density);
        onInitInputDialogViews();
        onInitInputDialogOthers();
    }

    /**
     * Inflates the view's layout into it.
     */
    public void addLayoutIntoCurrentView(Context context, AttributeSet attrs, float density) {
        initView(context, attrs, density);
    }

    public void initView(Context context, AttributeSet attrs, float density) {
    }

    /**
     * Finds the views of the inflated layout.
     */
    public void onInitInputDialogViews() {
        onInit();
    }

    public void onInit() {
    }

    public void onInitInputDialogOthers() {
    }

    protected void updateInputState(boolean enabled) {
        inputEnabled = enabled;
    }

    protected void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void destroy() {
    }

    public void invalidateViewHeight(float transitionAnimValue) {
    }

    public void translateSug(String text) {
    }
}
