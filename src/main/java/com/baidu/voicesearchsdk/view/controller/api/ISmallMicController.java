package com.baidu.voicesearchsdk.view.controller.api;

/**
 * The small mic icon of a host's search box (VoiceSearchManager.createSmallMicController).
 */
public interface ISmallMicController {

    void onClick();
}
