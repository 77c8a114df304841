package com.baidu.voicesearchsdk.view.controller.api;

import com.baidu.voicesearchsdk.VoiceSearchManager;

/**
 * A click on the small mic icon opens the voice search (the weak entry).
 */
public class SmallMicController implements ISmallMicController {

    @Override
    public void onClick() {
        VoiceSearchManager.getInstance().startWeakEntryVoiceSearch(VoiceSearchManager.getApplicationContext());
    }
}
