package com.baidu.voicesearchsdk.jscommand;

import android.content.Context;
import android.os.Bundle;

import com.baidu.voicesearchsdk.VoiceSearchManager;
import com.baidu.voicesearchsdk.api.IThirdPartSearchCallBack;
import com.baidu.voicesearchsdk.api.IVoiceSearchCallback;
import com.baidu.voicesearchsdk.utils.VoiceLog;
import com.baidu.voicesearchsdk.voice.VoiceRecognizer;

/**
 * Recognition driven by a third party's commands (startRecognition, stopRecognition,
 * cancelRecognition). The recognised text goes to the third party's callback, unless the command
 * says shouldTakeOverRecognitionResult "0"; the host's default search runs when the callback
 * asks for it or is left out.
 */
public enum RecognitionController {
    INSTANCE;

    private static final String TAG = "RecognitionController";

    private IThirdPartSearchCallBack callBack;

    public void startRecognition(Bundle params, IThirdPartSearchCallBack callBack) {
        final Context context = VoiceSearchManager.getApplicationContext();
        final boolean takeOver = !"0".equals(params.getString("shouldTakeOverRecognitionResult", "1"));
        this.callBack = callBack;
        VoiceRecognizer.getInstance(context).start(new VoiceRecognizer.Listener() {
            @Override
            public void onResult(String text) {
                deliver(context, takeOver ? RecognitionController.this.callBack : null, text);
            }

            @Override
            public void onError(int error) {
                VoiceLog.e(TAG, "recognition ended with error " + error);
            }
        });
    }

    /**
     * Stops listening; the text heard so far goes to the given callback.
     */
    public void stopRecognition(IThirdPartSearchCallBack callBack) {
        if (callBack != null) {
            this.callBack = callBack;
        }
        Context context = VoiceSearchManager.getApplicationContext();
        if (context != null) {
            VoiceRecognizer.getInstance(context).stop();
        }
    }

    public void cancelRecognition(String reason) {
        VoiceLog.d(TAG, "cancelRecognition " + reason);
        Context context = VoiceSearchManager.getApplicationContext();
        if (context != null) {
            VoiceRecognizer.getInstance(context).cancel();
        }
    }

    /**
     * Hands the text to the third party's callback (when given) and then, if that returns true or
     * there is none, to the host's search.
     */
    static void deliver(Context context, IThirdPartSearchCallBack thirdParty, String text) {
        if (thirdParty != null && !thirdParty.executeThirdSearch(context, text)) {
            return;
        }
        IVoiceSearchCallback host = VoiceSearchManager.getInstance().getVoiceSearchCallback();
        if (host != null) {
            host.executeWiseSearch(context, text);
        }
    }
}
