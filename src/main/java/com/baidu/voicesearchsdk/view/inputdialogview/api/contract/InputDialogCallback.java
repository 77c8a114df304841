package com.baidu.voicesearchsdk.view.inputdialogview.api.contract;

/**
 * The input dialog (InputDialogView) as its presenter tells it.
 */
public interface InputDialogCallback {

    void onIdleRefreshUI();

    void onPressDownRefreshUI();

    void onMicInitializingRefreshUI();

    void onMicInitializingSuccessRefreshUI();

    /**
     * @param isShow show the mic-forbidden panel
     */
    void onMicInitializingFailedRefreshUI(boolean isShow);

    void onVoiceReadyRefreshUI();

    void onVolumeChangeRefreshUI(double volume, long elapsedTimeInMillis);

    /**
     * @param text the heard text; a SEPARATOR_UNCERTAIN_ITEM marker starts the part that may
     * still change
     */
    void onVoiceTXTReturnRefreshUI(String text);

    void onVoiceRecognitionRefreshUI();

    void onPressCancelRefreshUI();

    /**
     * @param isShow play the exit animation
     */
    void onPressUpRefreshUI(boolean isShow);

    void onVoiceErrorRefreshUI(String error);

    void onVoiceFinishRefreshUI(Object result);

    void onSearchFinish();

    void onVoiceSearchInterrupt(boolean isMicButton);

    void onButtonStateChanged(int state);

    void hideSemitransparentBackGround();

    boolean isMicViewShown();

    void onInputDialogDestroy();

    void startShowDelayUI();

    void hideDelayUI();

    InputDialogPresenter getPresenter();

    void setPresenter(InputDialogPresenter presenter);
}
