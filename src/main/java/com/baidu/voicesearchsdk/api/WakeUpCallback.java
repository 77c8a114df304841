package com.baidu.voicesearchsdk.api;

/**
 * Events of the wake-word listening, set on VoiceStateManager.
 */
public interface WakeUpCallback {

    void onWakeUpInitSuccess();

    /**
     * @param param JSON with "error" and "sub_error" codes
     */
    void onWakeUpError(String param);

    void onWakeUpSuccess();

    void onWakeUpMaybe();

    void onWakeUpFinish();

    /**
     * The wake word was heard and the recognition after it starts.
     */
    void onWakeUpRecognitionStart(String type);
}
