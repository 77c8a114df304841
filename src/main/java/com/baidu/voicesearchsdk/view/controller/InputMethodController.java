/*
 * Wraps one InputDialogRootView, built in the constructor, behind IInputMethodController and
 * forwards visibility, height, suggestion text and destroy calls to it. Every method checks the
 * view for null first, and queries then give neutral answers: GONE for visibility and false for
 * window attachment.
 */
package com.baidu.voicesearchsdk.view.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.voicesearchsdk.view.controller.api.IInputMethodController;
import com.baidu.voicesearchsdk.view.inputdialogview.InputDialogBaseView;
import com.baidu.voicesearchsdk.view.inputdialogview.InputDialogRootView;

public class InputMethodController implements IInputMethodController {

    private InputDialogBaseView inputDialogView = null;

    public InputMethodController(Context context, AttributeSet attrs) {
        inputDialogView = new InputDialogRootView(context, attrs);
    }

    @Override
    public void doDestroy() {
        if (inputDialogView != null) {
            inputDialogView.destroy();
        }
    }

    @Override
    public View getInputMethodEntryView() {
        return inputDialogView;
    }

    @Override
    public int getVisibility() {
        if (inputDialogView == null) {
            return View.GONE;
        }

        return inputDialogView.getVisibility();
    }

    /**
     * The animation value is passed through unchanged; turning it into a height is left to the
     * view.
     */
    @Override
    public void invalidateViewHeight(float transitionAnimValue) {
        if (inputDialogView != null) {
            inputDialogView.invalidateViewHeight(transitionAnimValue);
        }
    }

    /**
     * Having a parent is what counts as added here; the view's window is not checked directly.
     */
    @Override
    public boolean isAddedToWindow() {
        if (inputDialogView == null) {
            return false;
        }

        return inputDialogView.getParent() != null;
    }

    @Override
    public void setVisibility(int visibility) {
        if (inputDialogView != null) {
            inputDialogView.setVisibility(visibility);
        }

    }

    @Override
    public void translateSug(String text) {
        if (inputDialogView != null) {
            inputDialogView.translateSug(text);
        }
    }

}
