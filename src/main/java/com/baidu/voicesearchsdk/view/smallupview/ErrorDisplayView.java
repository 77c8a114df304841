package com.baidu.voicesearchsdk.view.smallupview;

import android.Manifest;
import android.content.Context;
import android.speech.SpeechRecognizer;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.voicesearchsdk.R;

/**
 * The error of a voice search on the panel: what went wrong and the buttons that act on it.
 * The codes are those the panel shows: "0103" and "0604" the microphone is not allowed, otherwise
 * a SpeechRecognizer.ERROR_* number.
 */
public class ErrorDisplayView extends LinearLayout {

    public interface ErrorCallback {
        void onErrorAction(int actionType, boolean isOpenOrCloseMic, String missPermission);
    }

    private final ErrorCallback callback;
    private final TextView messageView;
    private final Button micButton;
    private final Button retryButton;

    public ErrorDisplayView(Context context, ErrorCallback callback) {
        super(context);
        this.callback = callback;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextSize(18);
        messageView.setTextColor(getResources().getColor(R.color.mms_voice_upscreen_error_text_color));
        addView(messageView);
        micButton = new Button(context);
        addView(micButton);
        retryButton = new Button(context);
        retryButton.setText(R.string.mms_voice_upscreen_error_retry);
        addView(retryButton);
    }

    /**
     * @param micAction the first button: 1 turns the microphone on, 2 retries (once the
     * microphone is allowed); 0 none
     * @param retryAction 2 shows the retry button; 0 none. With no button at all a tap on the
     * message retries (action 4).
     */
    public void showError(String errorCode, int micAction, int retryAction) {
        boolean forbidden = "0103".equals(errorCode) || "0604".equals(errorCode);
        if (forbidden) {
            messageView.setText(R.string.mms_voice_mic_permission_message);
        } else if (String.valueOf(SpeechRecognizer.ERROR_NETWORK).equals(errorCode)
                || String.valueOf(SpeechRecognizer.ERROR_NETWORK_TIMEOUT).equals(errorCode)) {
            messageView.setText(R.string.mms_voice_upscreen_error_network);
        } else if (String.valueOf(SpeechRecognizer.ERROR_NO_MATCH).equals(errorCode)
                || String.valueOf(SpeechRecognizer.ERROR_SPEECH_TIMEOUT).equals(errorCode)) {
            messageView.setText(R.string.mms_voice_half_screen_voice_no_speak);
        } else {
            messageView.setText(getResources().getString(R.string.mms_voice_upscreen_error_other, errorCode));
        }
        micButton.setText(micAction == 1 ? R.string.mms_voice_upscreen_error_mic_on : R.string.mms_voice_upscreen_error_retry);
        bind(micButton, micAction, forbidden ? Manifest.permission.RECORD_AUDIO : null);
        bind(retryButton, retryAction, null);
        bind(messageView, micAction == 0 && retryAction == 0 ? 4 : 0, null);
    }

    private void bind(View view, final int action, final String missPermission) {
        if (view instanceof Button) {
            view.setVisibility(action == 0 ? GONE : VISIBLE);
        }
        view.setOnClickListener(action == 0 ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onErrorAction(action, action == 1, missPermission);
            }
        });
    }

    public void reset() {
        messageView.setText("");
        bind(micButton, 0, null);
        bind(retryButton, 0, null);
        bind(messageView, 0, null);
    }

    public void release() {
        reset();
    }
}
