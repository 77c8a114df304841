package com.baidu.voicesearchsdk.jscommand;

import com.baidu.voicesearchsdk.api.IThirdPartSearchCallBack;

/**
 * The parameters of a third party's "voiceInput" command.
 */
public class VoiceSearchRequest {

    public final IThirdPartSearchCallBack callBack;
    public final String url;
    public final String upScreenTitle;
    public final String upScreenGuideTitle;
    public final String upScreenGuideWakeUpTitle;
    public final String upScreenGuideErrorTitle;
    public final String upScreenGuideErrorWakeUpTitle;
    public final String voiceFrom;
    /** "1" when the third party handles what follows a wake-up */
    public final String shouldTakeOverWakeUp;
    /** "1" when the recognised text goes to the third party's callback */
    public final String shouldTakeOverRecognitionResult;
    /** "hide" or "show": the setting button of the panel */
    public final String isHideSetting;

    public VoiceSearchRequest(IThirdPartSearchCallBack callBack, String url, String upScreenTitle,
                              String upScreenGuideTitle, String upScreenGuideWakeUpTitle,
                              String upScreenGuideErrorTitle, String upScreenGuideErrorWakeUpTitle,
                              String voiceFrom, String shouldTakeOverWakeUp,
                              String shouldTakeOverRecognitionResult, String isHideSetting) {
        this.callBack = callBack;
        this.url = url;
        this.upScreenTitle = upScreenTitle;
        this.upScreenGuideTitle = upScreenGuideTitle;
        this.upScreenGuideWakeUpTitle = upScreenGuideWakeUpTitle;
        this.upScreenGuideErrorTitle = upScreenGuideErrorTitle;
        this.upScreenGuideErrorWakeUpTitle = upScreenGuideErrorWakeUpTitle;
        this.voiceFrom = voiceFrom;
        this.shouldTakeOverWakeUp = shouldTakeOverWakeUp;
        this.shouldTakeOverRecognitionResult = shouldTakeOverRecognitionResult;
        this.isHideSetting = isHideSetting;
    }
}
