package com.baidu.voicesearchsdk.view.inputdialogview;

/**
 * What a host asks of a voice view of the input panel: its input state and its host's life.
 */
public interface VoiceViewContract {

    interface VoiceViewCallback {

        boolean isVoiceProcessing();

        void disableInput();

        void enableInput();

        void refreshView(Object voiceBean);

        void onDialogShown();

        void onUpdateView();

        void onRefreshRequested();

        void onResume();

        void onPause();

        void onStart();

        void onStop();

        void onRestart();
    }
}
