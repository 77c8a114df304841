package com.baidu.voicesearchsdk.view.controller.api;

import android.view.View;

/**
 * The voice-input panel of a host's input box (VoiceSearchManager.createInputMethodController).
 */
public interface IInputMethodController {

    void doDestroy();

    View getInputMethodEntryView();

    int getVisibility();

    void invalidateViewHeight(float transitionAnimValue);

    boolean isAddedToWindow();

    void setVisibility(int visibility);

    void translateSug(String text);
}
