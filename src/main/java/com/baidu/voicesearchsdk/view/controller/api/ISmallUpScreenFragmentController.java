package com.baidu.voicesearchsdk.view.controller.api;

/**
 * The half-screen voice search inside a host's Activity
 * (VoiceSearchManager.createSmallUpScreenFragmentController).
 */
public interface ISmallUpScreenFragmentController {

    void clearJsMapping();

    boolean onBackPressed();

    void pressDownActionFromOut(long extraTime);

    void onMicViewAttachFromWindow();

    void onMicViewDetachedFromWindow();

    void onMicViewVisibilityChanged(int visibility);
}
