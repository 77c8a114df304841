package com.baidu.voicesearchsdk.view.api;

/**
 * Touch events of the panel's mic button (smallupview.VoiceSearchMicView).
 */
public interface VoiceSearchCallback {

    void onMicDown();

    void onMicClick();

    void onMicUp();

    void onCancel();

    void onQuickCancel();

    void onMoveToCancel();

    void onMoveBack();
}
