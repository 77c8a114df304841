package com.baidu.voicesearchsdk.view.controller.api;

import android.widget.FrameLayout;

import java.util.Map;

/**
 * The outer mic button of a host page (MicrophoneController).
 */
public interface IMicrophoneController {

    void destroy();

    FrameLayout getMicrophoneView();

    void setUserVisibleHint(boolean isVisibleToUser);

    void voiceFromWillChange(String voiceFrom, Map<String, Object> param);
}
