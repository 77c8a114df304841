package com.baidu.voicesearchsdk.view.inputdialogview.api;

/**
 * The voice-input panel: the presenter runs the recognition and tells its views. The input
 * dialog (InputDialogView) hears it through api.contract.InputDialogCallback, the press-to-talk
 * bar (InputDialogButtonView) through InputDialogCallback below; api.contract.InputDialogPresenter
 * is this InputDialogPresenter.
 */
public interface InputDialogContract {

    interface InputDialogPresenter {

        /**
         * @return the look of the bar: 0 idle, 1 pressed, 2 release to cancel, 3 recognizing,
         * 4 disabled
         */
        int getButtonState();

        boolean isVoiceSessionActive();

        /** A tap (not a hold) started the session, which ends when the speech ends. */
        boolean isInShortClickVoiceProcessing();

        boolean isInShortClickVoiceModeListeningStateUI();

        /**
         * @param byUser the user asks for it; otherwise only a session lost to the network
         * is retried
         */
        boolean needRetry(boolean byUser);

        /** The mic-forbidden panel was closed by one of its buttons. */
        void onMicDialogDismissed(int code);

        /**
         * @param whileListening ask for a running session, not only for the permission
         */
        boolean canShowListenLayout(boolean whileListening);

        /**
         * @param afterSession only once the session has ended
         */
        boolean canHideListenLayout(boolean afterSession);

        boolean isShortPressMode();

        void setShortPressMode(boolean shortPressMode);

        /** The user ended the session: what is heard after it is not handed on. */
        void setCancelByUser(boolean cancelByUser);

        boolean isMicAvailable();

        boolean hasRecordPermission();

        boolean isMicInitialized();

        boolean isVoiceReady();

        /** The listen layer is up but the microphone is not yet ready. */
        boolean isFirstDrawPending();
    }

    /**
     * The press-to-talk bar.
     */
    interface InputDialogCallback {

        void onButtonStateChanged(int state);

        void onVolumeChanged(double dbValue, long voiceId);

        void onMicInit();

        void onMicInitFailed(boolean timeOut);

        void onPressUp(boolean isCancel);

        void onTextResult(String input);

        void onVoiceRecognitionRefresh();

        void onRecognizeEnd();

        void onSearchStart();

        void onVoiceError(String errorCode);

        void onNetworkRetry();

        void onVoiceSearchInterrupted(boolean interruptedByKeyDown);

        void onDestroy();

        InputDialogPresenter getPresenter();

        void setPresenter(InputDialogPresenter presenter);
    }
}
