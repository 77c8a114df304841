/*
 * Builds the panel in code once the base constructor has already run its init hooks, then hands
 * one presenter to both child views and to the bar's touch events. The bar and the dialog only
 * talk through that presenter, and destroy() shuts the presenter down before either view.
 */
package com.baidu.voicesearchsdk.view.inputdialogview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.voicesearchsdk.view.inputdialogview.presenter.InputDialogPresenterImpl;

/**
 * The entry view of the voice-input panel (InputMethodController): the press-to-talk bar at the
 * bottom and the input dialog above it, driven by one presenter that takes the bar's touches.
 */
public class InputDialogRootView extends InputDialogBaseView {

    private InputDialogButtonView buttonView;
    private InputDialogView dialogView;
    private InputDialogPresenterImpl sessionPresenter;

    public InputDialogRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buttonView = new InputDialogButtonView(context);
        // The bar needs an id so that the dialog's ABOVE rule can refer to it; the dialog then
        // fills whatever height is left above the bar.
        buttonView.setId(View.generateViewId());
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(buttonView, barParams);
        dialogView = new InputDialogView(context);
        LayoutParams dialogParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialogParams.addRule(ABOVE, buttonView.getId());
        addView(dialogView, dialogParams);

        sessionPresenter = new InputDialogPresenterImpl(dialogView, buttonView);
        dialogView.setPresenter(sessionPresenter);
        buttonView.setPresenter(sessionPresenter);
        // Every touch on the bar reaches the presenter's onTouch, which returns true, so the
        // presenter consumes the whole gesture from down to up.
        buttonView.setOnTouchListener(sessionPresenter);
    }

    @Override
    public void destroy() {
        // The presenter goes first because it cancels a running session and still notifies both
        // views, which must not be destroyed yet.
        sessionPresenter.destroy();
        dialogView.onInputDialogDestroy();
        buttonView.onDestroy();
    }
}
