package com.baidu.voicesearchsdk.api;

/**
 * Touch and window events of the outer mic button (view.VoiceSearchMicView).
 */
public interface MicTouchCallback {

    void pressDown();

    /** Released within the short-press time. */
    void shortPress();

    /** Released after the short-press time; pressUpToQuery or pressUpToCancel follows. */
    void longPress();

    void pressUpToQuery();

    void pressUpToCancel();

    /** A quick slide up right after the press. */
    void quickSlide();

    void pressMoveToShowCancelView();

    void pressMoveToHideCancelView();

    void onVisibilityChange(int visibility);

    void onAttachedToWindow();

    void onDetachedFromWindow();
}
