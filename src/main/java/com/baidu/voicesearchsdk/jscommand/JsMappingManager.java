package com.baidu.voicesearchsdk.jscommand;

import android.content.Context;

import com.baidu.voicesearchsdk.VoiceSearchManager;
import com.baidu.voicesearchsdk.utils.VoiceLog;
import com.baidu.voicesearchsdk.voice.VoiceRecognizer;

/**
 * Keeps the third party's "voiceInput" request while its voice search runs: the voice-search
 * panel opens and the recognised text goes where the request says. clear() ends the mapping,
 * and a text that comes after it reaches no one.
 */
public enum JsMappingManager {
    INSTANCE;

    private static final String TAG = "JsMappingManager";

    private VoiceSearchRequest request;

    public void startVoiceInput(final VoiceSearchRequest voiceRequest) {
        final Context context = VoiceSearchManager.getApplicationContext();
        request = voiceRequest;
        VoiceSearchManager.getInstance().startWeakEntryVoiceSearch(context);
        VoiceRecognizer.getInstance(context).start(new VoiceRecognizer.Listener() {
            @Override
            public void onResult(String text) {
                if (request != voiceRequest) {
                    return;
                }
                boolean takeOver = !"0".equals(voiceRequest.shouldTakeOverRecognitionResult);
                RecognitionController.deliver(context, takeOver ? voiceRequest.callBack : null, text);
            }

            @Override
            public void onError(int error) {
                VoiceLog.e(TAG, "voice input ended with error " + error);
            }
        });
    }

    public void clear() {
        request = null;
    }
}
