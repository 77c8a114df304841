/*
 * Everything runs on the main thread: the event handler is built on the main looper, and the view
 * and recognizer callbacks arrive there too. onCreate registers for the manager's messages, and
 * onCreateView builds the panel and starts the first recognition. The VoiceRecognizer.Listener
 * callbacks then drive the content view and the mic view. The listening flag and the pending
 * closeTask are the state that the button, message and recognizer paths share. onDestroy undoes
 * all of it: it unregisters, cancels the pending close and any running recognition, and clears
 * JsMappingManager.
 */
package com.baidu.voicesearchsdk.view.smallupview;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.voicesearchsdk.event.EventCenter;
import com.baidu.voicesearchsdk.jscommand.JsMappingManager;
import com.baidu.voicesearchsdk.utils.DelayedTask;
import com.baidu.voicesearchsdk.utils.PermissionUtils;
import com.baidu.voicesearchsdk.utils.TaskScheduler;
import com.baidu.voicesearchsdk.view.api.SmallUpScreenFragmentCallback;
import com.baidu.voicesearchsdk.view.api.VoiceSearchCallback;
import com.baidu.voicesearchsdk.voice.VoiceRecognizer;

/**
 * The half-screen voice search, inside a host's Activity (SmallUpScreenFragmentController, the
 * callback) or in VoiceSearchShellActivity (no callback). It listens as soon as it opens, shows
 * what it hears, hands the recognised text on (JsMappingManager.deliver) and closes a moment
 * later. An error shows with a retry; the close button, back and a slide-to-cancel close it.
 * While it lives it is the entry the manager's messages reach: 1553 closes it, 1557 (wake-up)
 * and 1568 (the weak entry again) make it listen anew.
 */
public class SmallUpScreenFragment extends Fragment implements SmallUpScreenView.ViewCallback,
        VoiceSearchCallback, VoiceRecognizer.Listener {

    /** How long the recognised text stays before the panel closes. */
    private static final long CLOSE_DELAY_MS = 1000;

    /**
     * Null when hosted by VoiceSearchShellActivity; close() and the mic-button message filter in
     * onCreate both depend on it.
     */
    private SmallUpScreenFragmentCallback callback;
    /**
     * Intent extras from the shell activity; when null, the title comes from JsMappingManager
     * instead.
     */
    private Bundle params;
    private SmallUpScreenView contentView;
    private UpScreenMicView micView;
    /**
     * True from a successful startListening until onResult, onError or onDestroy; stopListening,
     * onMoveToCancel and onMoveBack do nothing while it is false.
     */
    private boolean listening;
    /**
     * Set on every onMicDown and read by onMicClick to tell a press that began listening from one
     * that interrupts it.
     */
    private boolean startedByPress;
    /**
     * Posted by onResult and cancelled by startListening and onDestroy, so a close timer from an
     * earlier result never ends a newer session or runs after destruction.
     */
    private final DelayedTask closeTask = new DelayedTask() {
        @Override
        public boolean execute() {
            close();
            return true;
        }
    };

    public void setCallback(SmallUpScreenFragmentCallback callback) {
        this.callback = callback;
    }

    public void setParams(Bundle params) {
        this.params = params;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 1537, 1538 and 1540 come from the outer mic button of the controller that opened
                // this panel.
                boolean fromMyButton = callback != null && msg.obj != null && msg.obj.hashCode() == callback.hashCode();
                switch (msg.what) {
                    case 1553:
                        close();
                        break;
                    case 1557:
                    case 1568:
                        startListening();
                        break;
                    case 1537:
                        if (fromMyButton) onMoveToCancel();
                        break;
                    case 1538:
                        if (fromMyButton) onMoveBack();
                        break;
                    case 1540:
                        if (fromMyButton) onCancel();
                        break;
                    default:
                        break;
                }
            }
        };
        // The same handler serves every code; onDestroy removes all of them at once through
        // unregister(this).
        for (int what : new int[]{1553, 1557, 1568, 1537, 1538, 1540}) {
            EventCenter.getInstance().register(this, handler, what);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SmallUpScreenRootView rootView = new SmallUpScreenRootView(getActivity());
        rootView.setViewCallbacks(this, this);
        contentView = rootView.getContentView();
        micView = rootView.getBottomView();
        // Must come after contentView and micView are set; before that, startListening returns at
        // once, so a 1557 or 1568 that arrives earlier is dropped.
        startListening();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().unregister(this);
        TaskScheduler.getInstance().cancel(closeTask);
        // Cancelling makes VoiceRecognizer finish with error 0, so no onError reaches this
        // fragment while it is being destroyed.
        if (listening) {
            listening = false;
            VoiceRecognizer.getInstance(getActivity()).cancel();
        }
        JsMappingManager.INSTANCE.clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (callback != null) {
            callback.onFragmentDetached();
        }
    }

    private void startListening() {
        // A retry within the 1000 ms after a result would otherwise still be closed by that
        // result's timer.
        TaskScheduler.getInstance().cancel(closeTask);
        if (contentView == null || getActivity() == null) {
            return;
        }
        // A permission state of 0 skips the recognizer entirely and shows the microphone error
        // through onError, which maps it to "0103".
        if (PermissionUtils.getRecordPermissionState(getActivity()) == 0) {
            onError(SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS);
            return;
        }
        listening = true;
        contentView.resetAllViews();
        contentView.resetVoiceState();
        contentView.showTitleDefault();
        // With params present, the "upScreenTitle" extra is used even if it is absent, which gives
        // null.
        contentView.setTitleText(params == null ? JsMappingManager.INSTANCE.getUpScreenTitle() : params.getString("upScreenTitle"));
        micView.setStatusTouchListening(true);
        // start cancels any earlier recognition first, and that cancel reports no error, so
        // relistening on 1557 while already listening shows no error.
        VoiceRecognizer.getInstance(getActivity()).start(this);
    }

    private void stopListening() {
        if (listening) {
            // Switches the panel to its recognising look at once, before the platform reports the
            // end of speech; the result still arrives later through onResult.
            onEndOfSpeech();
            VoiceRecognizer.getInstance(getActivity()).stop();
        }
    }

    /**
     * With neither a callback nor the shell activity as host, close does nothing.
     */
    private void close() {
        Activity activity = getActivity();
        if (callback != null) {
            callback.finishFragment(this);
        } else if (activity instanceof VoiceSearchShellActivity) {
            activity.finish();
        }
    }

    @Override
    public void onVolume(float rmsDb) {
        contentView.setVolume(rmsDb);
    }

    @Override
    public void onPartialResult(String stable, String unstable) {
        // The two parts are joined as they are, so "play" plus " music" shows "play music".
        contentView.showResult("", stable + unstable);
    }

    @Override
    public void onEndOfSpeech() {
        contentView.hideTitleAndPause();
        micView.setStatusRecognition();
    }

    @Override
    public void onResult(String text) {
        listening = false;
        if (TextUtils.isEmpty(text)) {
            // An empty result is treated as ERROR_NO_MATCH, which ErrorDisplayView shows as its
            // no-speech message.
            onError(SpeechRecognizer.ERROR_NO_MATCH);
            return;
        }
        contentView.showResult("", text);
        JsMappingManager.INSTANCE.deliver(getActivity(), text);
        TaskScheduler.getInstance().postDelayed(closeTask, CLOSE_DELAY_MS);
    }

    @Override
    public void onError(int error) {
        listening = false;
        // Any other code is shown as its decimal number, e.g. SpeechRecognizer.ERROR_NETWORK
        // becomes String.valueOf(ERROR_NETWORK), which ErrorDisplayView maps to the network
        // message.
        contentView.showError(error == SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS ? "0103" : String.valueOf(error));
        micView.setStatusNormal(true);
    }

    /**
     * Back closes the half screen (the controller's finishFragment closes it).
     */
    public void handleBackPressed() {
        close();
    }

    /** The outer mic button was released: what was said is recognised. */
    public void onOuterPressReleased() {
        stopListening();
    }

    /** A short press on the outer mic button: listen until the speech ends. */
    public void startAutoListen() {
        // Without this guard, startListening would cancel and restart a recognition already
        // running.
        if (!listening) {
            startListening();
        }
    }

    public void setQuickSlideUp(boolean quickSlideUp) {
    }

    /** The outer mic button's page is no longer shown. */
    public void onMicViewHidden() {
        close();
    }

    public void onCommitted() {
    }

    public void setWindowFocus(boolean hasFocus) {
    }

    public void onWindowFocusGained() {
    }

    @Override
    public void onCloseClicked() {
        close();
    }

    @Override
    public void onRetry() {
        startListening();
    }

    @Override
    public void onMicStateChanged(boolean isOpenOrCloseMic) {
        if (isOpenOrCloseMic) {
            startListening();
        }
    }

    @Override
    public void onMicDown() {
        startedByPress = !listening;
        if (startedByPress) {
            startListening();
        }
        // Still false if startListening stopped on the permission check or on a missing view; then
        // the mic view keeps its error state.
        if (listening) {
            micView.setStatusPressed(false);
        }
    }

    /** A tap: a press that started the listening lets it go on, any other ends it. */
    @Override
    public void onMicClick() {
        // Example: a press while idle sets startedByPress, so the tap only switches the mic view
        // to touch-listening; a press during listening makes the tap stop it.
        if (!startedByPress) {
            stopListening();
        } else if (listening) {
            micView.setStatusTouchListening(false);
        }
    }

    @Override
    public void onMicUp() {
        stopListening();
    }

    @Override
    public void onCancel() {
        close();
    }

    @Override
    public void onQuickCancel() {
        // A quick cancel follows the same rule as a tap, not the close that onCancel performs.
        onMicClick();
    }

    @Override
    public void onMoveToCancel() {
        // Outside a recognition, sliding away from the mic button changes nothing.
        if (listening) {
            contentView.showCancelVoice();
            micView.setStatusShowCancel(false);
        }
    }

    @Override
    public void onMoveBack() {
        if (listening) {
            contentView.showResultState();
            micView.setStatusPressed(false);
        }
    }
}
