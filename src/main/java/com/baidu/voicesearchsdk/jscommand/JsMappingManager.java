package com.baidu.voicesearchsdk.jscommand;

import android.content.Context;

import com.baidu.voicesearchsdk.VoiceSearchManager;

/**
 * Keeps the third party's "voiceInput" request while its voice search runs: the voice-search
 * panel opens, listens, and hands the recognised text to deliver, which sends it where the
 * request says. clear() ends the mapping (the panel clears it when it closes); a text delivered
 * without a request goes to the host's search.
 */
public enum JsMappingManager {
    INSTANCE;

    private VoiceSearchRequest request;

    public void startVoiceInput(final VoiceSearchRequest voiceRequest) {
        request = voiceRequest;
        VoiceSearchManager.getInstance().startWeakEntryVoiceSearch(VoiceSearchManager.getApplicationContext());
    }

    /** The panel title of the request, or null without one. */
    public String getUpScreenTitle() {
        VoiceSearchRequest voiceRequest = request;
        return voiceRequest == null ? null : voiceRequest.upScreenTitle;
    }

    /**
     * The text goes to the request's third party (unless shouldTakeOverRecognitionResult is "0")
     * and then, if that asks for it, to the host's search.
     */
    public void deliver(Context context, String text) {
        VoiceSearchRequest voiceRequest = request;
        boolean takeOver = voiceRequest != null && !"0".equals(voiceRequest.shouldTakeOverRecognitionResult);
        RecognitionController.deliver(context, takeOver ? voiceRequest.callBack : null, text);
    }

    public void clear() {
        request = null;
    }
}
