/*
 * Entry points the host app calls to start voice search from its different entries, to create and
 * destroy the input-method and small up-screen controllers, and to start and stop wake-word
 * listening.
 */
package com.baidu.voicesearchsdk.api;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.voicesearchsdk.view.controller.api.IInputMethodController;
import com.baidu.voicesearchsdk.view.controller.api.ISmallUpScreenFragmentController;

/**
 * What the host app calls on the voice-search SDK (VoiceSearchManager.getInstance()).
 */
public interface VoiceSearchApi {

    void startWeakEntryVoiceSearch(Context context);

    void startThirdEntryVoiceSearch(Context context, String jsonStr, IThirdPartSearchCallBack callBack);

    IInputMethodController createInputMethodController(Context context, AttributeSet attrs);

    /**
     * Takes a controller that createInputMethodController made.
     */
    void destroyInputMethodController(IInputMethodController inputMethodController);

    ISmallUpScreenFragmentController createSmallUpScreenFragmentController(Context context,
            String businessTitle, IVoiceSearchFragmentControllerCallback controllerCallback);

    void startVoiceWakeUp(Context context);

    void stopVoiceWakeUp(Context context);

    void startWakeUpEntryVoiceSearch();
}
