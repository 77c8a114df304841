/*
 * Keeps one voice session's state in plain flags and drives both views from it. onTouch routes a
 * gesture to pressDown, moveTo or pressUp, and pressDown hands a fresh Session to the
 * VoiceRecognizer. Session's callbacks update the same flags and forward each event to the dialog
 * and the bar. end() returns the flags to idle, and every state change passes through
 * setButtonState so the field and both views agree.
 */
package com.baidu.voicesearchsdk.view.inputdialogview.presenter;

import android.content.Context;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.voicesearchsdk.R;
import com.baidu.voicesearchsdk.VoiceSearchManager;
import com.baidu.voicesearchsdk.api.IVoiceSearchCallback;
import com.baidu.voicesearchsdk.utils.PermissionUtils;
import com.baidu.voicesearchsdk.view.inputdialogview.api.InputDialogContract;
import com.baidu.voicesearchsdk.view.inputdialogview.api.contract.InputDialogCallback;
import com.baidu.voicesearchsdk.view.inputdialogview.api.contract.InputDialogPresenter;
import com.baidu.voicesearchsdk.voice.VoiceRecognizer;
import com.baidu.voicesearchsdk.voice.VoiceStateManager;

/**
 * Runs the voice input of the panel from the touches on its bar: a press starts listening (the
 * mic-forbidden panel shows instead without the microphone permission), sliding above the bar
 * and releasing cancels, a release stops listening and the text heard goes to the host's
 * onInputMethodExecute. A tap (released within SHORT_PRESS_MS) listens on until the speech ends
 * or the user taps the dialog's background.
 */
public class InputDialogPresenterImpl implements InputDialogPresenter, View.OnTouchListener {

    /** Starts the part of a heard text that may still change. */
    private static final String UNCERTAIN_MARKER = "SEPARATOR_UNCERTAIN_ITEM";
    /**
     * Press and release are both read from uptimeMillis: down at 1000 and up at 1250 gives 250,
     * under 300, so it counts as a tap; up at 1400 gives 400, so it counts as a hold.
     */
    private static final long SHORT_PRESS_MS = 300;

    private final InputDialogCallback dialog;
    private final InputDialogContract.InputDialogCallback button;
    private int buttonState;
    private boolean sessionActive;
    private boolean micInitialized;
    private boolean voiceReady;
    private boolean shortPressMode;
    private boolean cancelByUser;
    private boolean inCancelArea;
    /**
     * Only onError writes this flag and end() does not clear it, so it reflects the kind of the
     * last error.
     */
    private boolean lostToNetwork;
    /**
     * Used both to time the press and as the voice id passed to the bar's volume callback.
     */
    private long pressDownTime;

    public InputDialogPresenterImpl(InputDialogCallback dialog, InputDialogContract.InputDialogCallback button) {
        this.dialog = dialog;
        this.button = button;
    }

    /**
     * Parameters in the opposite order; it only delegates, so both overloads build the same
     * presenter.
     */
    public InputDialogPresenterImpl(InputDialogContract.InputDialogCallback button, InputDialogCallback dialog) {
        this(dialog, button);
    }

    private Context getContext() {
        return VoiceSearchManager.getApplicationContext();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressDown();
                break;
            case MotionEvent.ACTION_MOVE:
                if (sessionActive) {
                    // Y is relative to the bar's top, so points above the bar are negative. With a
                    // cancel distance of 60 px, y = -80 means -80 < -60, which is the cancel area;
                    // y = -30 is not.
                    moveTo(event.getY() < -view.getResources().getDimension(R.dimen.mms_voice_mic_view_cancel_distance));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // In tap mode a release does not end the session; only the recognizer's end of
                // speech, result or error does.
                if (sessionActive && !shortPressMode) {
                    pressUp();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void pressDown() {
        // A press during a running session, such as a tap session that is still listening, is
        // ignored.
        if (sessionActive) {
            return;
        }
        dialog.hideDelayUI();
        // Without permission no session starts, so sessionActive stays false and the following
        // MOVE and UP events are ignored.
        if (!hasRecordPermission()) {
            setButtonState(4);
            dialog.onMicInitializingFailedRefreshUI(true);
            button.onMicInitFailed(false);
            return;
        }
        sessionActive = true;
        // Cleared here because end() keeps it, so a cancel from an earlier session cannot drop
        // this session's result.
        cancelByUser = false;
        pressDownTime = SystemClock.uptimeMillis();
        setButtonState(1);
        dialog.onPressDownRefreshUI();
        dialog.onMicInitializingRefreshUI();
        button.onSearchStart();
        VoiceRecognizer.getInstance(getContext()).start(new Session());
    }

    private void moveTo(boolean cancelArea) {
        // Only a crossing of the boundary refreshes the views, not every move event.
        if (cancelArea == inCancelArea) {
            return;
        }
        inCancelArea = cancelArea;
        if (cancelArea) {
            setButtonState(2);
            dialog.onPressCancelRefreshUI();
        } else {
            setButtonState(1);
            dialog.onPressDownRefreshUI();
        }
    }

    private void pressUp() {
        if (inCancelArea) {
            VoiceRecognizer.getInstance(getContext()).cancel();
            end();
            dialog.onPressUpRefreshUI(true);
            button.onPressUp(true);
        } else if (SystemClock.uptimeMillis() - pressDownTime < SHORT_PRESS_MS) {
            shortPressMode = true;
            setButtonState(0);
        } else {
            button.onPressUp(false);
            // After stop, the recognizer delivers onResult, which ends the session.
            VoiceRecognizer.getInstance(getContext()).stop();
            recognizing();
        }
    }

    private void recognizing() {
        setButtonState(3);
        dialog.onVoiceRecognitionRefreshUI();
        button.onVoiceRecognitionRefresh();
    }

    /**
     * Only the per-session flags are reset here; cancelByUser and lostToNetwork survive.
     */
    private void end() {
        sessionActive = false;
        micInitialized = false;
        voiceReady = false;
        shortPressMode = false;
        inCancelArea = false;
        setButtonState(0);
    }

    private void setButtonState(int state) {
        buttonState = state;
        button.onButtonStateChanged(state);
        dialog.onButtonStateChanged(state);
    }

    /**
     * Ends a running session without handing on its text (the panel is destroyed).
     */
    public void destroy() {
        // Does nothing when no session is running.
        if (sessionActive) {
            VoiceRecognizer.getInstance(getContext()).cancel();
            end();
            dialog.onVoiceSearchInterrupt(true);
            button.onVoiceSearchInterrupted(false);
        }
    }

    private class Session implements VoiceRecognizer.Listener {

        @Override
        public void onReady() {
            micInitialized = true;
            voiceReady = true;
            dialog.onMicInitializingSuccessRefreshUI();
            dialog.onVoiceReadyRefreshUI();
            button.onMicInit();
        }

        @Override
        public void onVolume(float rmsDb) {
            // The time since the press, for example press at 5000 and event at 5600 gives 600.
            dialog.onVolumeChangeRefreshUI(rmsDb, SystemClock.uptimeMillis() - pressDownTime);
            button.onVolumeChanged(rmsDb, pressDownTime);
        }

        @Override
        public void onPartialResult(String stable, String unstable) {
            // Stable "wea" with unstable "ther" gives "wea", the marker, then "ther"; an empty
            // unstable part leaves the stable text alone. The bar only gets the plain join.
            dialog.onVoiceTXTReturnRefreshUI(TextUtils.isEmpty(unstable) ? stable : stable + UNCERTAIN_MARKER + unstable);
            button.onTextResult(stable + unstable);
        }

        @Override
        public void onEndOfSpeech() {
            // Hold sessions already entered recognizing in pressUp, so only tap sessions switch
            // here.
            if (shortPressMode) {
                recognizing();
            }
        }

        @Override
        public void onResult(String text) {
            // The state is idle before anyone is told. The text is handed on only if it is
            // non-empty and the user did not cancel, but both finish calls run either way.
            end();
            if (!cancelByUser && !TextUtils.isEmpty(text)) {
                dialog.onVoiceTXTReturnRefreshUI(text);
                button.onTextResult(text);
                IVoiceSearchCallback host = VoiceSearchManager.getInstance().getVoiceSearchCallback();
                if (host != null) {
                    host.onInputMethodExecute(text);
                }
            }
            dialog.onSearchFinish();
            button.onRecognizeEnd();
        }

        @Override
        public void onError(int error) {
            lostToNetwork = error == SpeechRecognizer.ERROR_NETWORK || error == SpeechRecognizer.ERROR_NETWORK_TIMEOUT;
            // The bar hears the error while the session flags still stand; the dialog hears it
            // only after end() has reset them and set state 0.
            button.onVoiceError(String.valueOf(error));
            end();
            dialog.onVoiceErrorRefreshUI(String.valueOf(error));
        }
    }

    @Override
    public int getButtonState() {
        return buttonState;
    }

    @Override
    public boolean isVoiceSessionActive() {
        return sessionActive;
    }

    @Override
    public boolean isInShortClickVoiceProcessing() {
        return sessionActive && shortPressMode;
    }

    @Override
    public boolean isInShortClickVoiceModeListeningStateUI() {
        return isInShortClickVoiceProcessing() && voiceReady;
    }

    @Override
    public boolean needRetry(boolean byUser) {
        // needRetry(false) is true only after a network or network-timeout error.
        return byUser || lostToNetwork;
    }

    @Override
    public void onMicDialogDismissed(int code) {
        // Any code returns the bar to idle, for example from state 4 after a press without
        // permission.
        setButtonState(0);
    }

    @Override
    public boolean canShowListenLayout(boolean whileListening) {
        // With false, only the permission counts; with true, a session must also be running.
        return hasRecordPermission() && (!whileListening || sessionActive);
    }

    @Override
    public boolean canHideListenLayout(boolean afterSession) {
        // With false, the result is always true; with true, it is true only once no session runs.
        return !afterSession || !sessionActive;
    }

    @Override
    public boolean isShortPressMode() {
        return shortPressMode;
    }

    @Override
    public void setShortPressMode(boolean shortPressMode) {
        this.shortPressMode = shortPressMode;
    }

    @Override
    public void setCancelByUser(boolean cancelByUser) {
        this.cancelByUser = cancelByUser;
    }

    /**
     * The microphone is free: no other voice session holds it.
     */
    @Override
    public boolean isMicAvailable() {
        // It is true when this presenter holds the session itself, or when VoiceStateManager
        // records no session.
        return sessionActive || !VoiceStateManager.getInstance().isInSession();
    }

    @Override
    public boolean hasRecordPermission() {
        // Only state 1 counts as granted.
        return PermissionUtils.getRecordPermissionState(getContext()) == 1;
    }

    @Override
    public boolean isMicInitialized() {
        return micInitialized;
    }

    @Override
    public boolean isVoiceReady() {
        return voiceReady;
    }

    @Override
    public boolean isFirstDrawPending() {
        // True from pressDown until the recognizer's onReady.
        return sessionActive && !micInitialized;
    }
}
