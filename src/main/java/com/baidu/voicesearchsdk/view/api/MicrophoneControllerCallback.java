package com.baidu.voicesearchsdk.view.api;

/**
 * The host's hooks on its outer mic button (MicrophoneController).
 */
public interface MicrophoneControllerCallback {

    void onMicAttached();

    void onLongPress();

    void onPressDown();
}
