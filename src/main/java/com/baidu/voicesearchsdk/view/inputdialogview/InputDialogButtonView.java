/*
 * Draws a single voice input bar, made of a text label, a mic icon and a background, in one of six
 * looks chosen from an integer button state read from the presenter. Nearly every presenter
 * callback ends in onButtonStateChanged(getPresenter().getButtonState()), and handleButtonState
 * maps that value to a setStatus method. Each setStatus method calls four apply helpers for text,
 * text color, background and icon. Each color and icon helper tries a theme value first and falls
 * back to a bundled resource. Child views are looked up after the layout is inflated, in onInit
 * and onAttachedToWindow, and the label is also looked up lazily on first use.
 */
package com.baidu.voicesearchsdk.view.inputdialogview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.voicesearchsdk.R;
import com.baidu.voicesearchsdk.VoiceSearchManager;
import com.baidu.voicesearchsdk.theme.ThemeConfig;
import com.baidu.voicesearchsdk.utils.DelayedTask;
import com.baidu.voicesearchsdk.utils.Tools;
import com.baidu.voicesearchsdk.utils.TaskScheduler;
import com.baidu.voicesearchsdk.utils.VoiceLog;
import com.baidu.voicesearchsdk.view.inputdialogview.api.InputDialogContract;
import com.baidu.voicesearchsdk.view.inputdialogview.presenter.InputDialogPresenterImpl;

/**
 * Holds the cached label strings, references to the three child views and an optional scheduled
 * task. The look itself is never stored: it is recomputed from the presenter's button state each
 * time a callback arrives.
 */
public class InputDialogButtonView extends InputDialogBaseView implements
        InputDialogContract.InputDialogCallback,
        VoiceViewContract.VoiceViewCallback {
    private static final String TAG = "InputDialogButtonView";

    // 设置为正在说话状态
    private String listeningText;

    // 设置为正在识别状态
    private String recognitionText;

    /**
     * Label for state 1, the pressed look. Like the other label fields, it is filled once by
     * initResources.
     */
    private String pressedText;

    // 设置为缺省状态
    private String idleText;

    // 设置为松开取消
    private String cancelText;

    // 按钮文本
    private TextView textButtonView;
    // 按钮图标
    private ImageView micIcon;
    // 背景View
    private RelativeLayout inputBarLayout;

    /**
     * Package-private handle to a scheduled task. It starts as null, and onDestroy passes it to
     * the scheduler's cancel.
     */
    DelayedTask pendingTask = null;

    /**
     * The label strings are loaded only after the super constructor returns, so they are ready
     * before any status method runs.
     */
    public InputDialogButtonView(Context context) {
        super(context);
        initResources();
    }

    /**
     * Used for inflation from XML. It loads the same resources as the one-argument constructor.
     */
    public InputDialogButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    /**
     * Always reports false, whatever the presenter's session state is.
     */
    @Override
    public boolean isVoiceProcessing() {
        return false;
    }

    /**
     * Changes only the inherited inputEnabled flag. The bar's look does not change until the next
     * state refresh.
     */
    @Override
    public void disableInput() {
        inputEnabled = false;
    }

    @Override
    public void enableInput() {
        inputEnabled = true;
    }

    /**
     * Caches five strings from the view's own resources. The normal and disabled looks both show
     * idleText, so there is no separate disabled label.
     */
    private void initResources() {
        idleText = getResources().getString(R.string.mms_voice_btn_input_dialog_idle);
        pressedText = getResources().getString(R.string.mms_voice_btn_input_dialog_pressed);
        cancelText = getResources().getString(R.string.mms_voice_btn_input_dialog_show_cancel);
        recognitionText = getResources().getString(R.string.mms_voice_btn_input_dialog_up_recognition);
        listeningText = getResources().getString(R.string.mms_voice_btn_input_dialog_touch_listening);
    }

    /**
     * Releases the icon's bitmap and drops the reference. After this, every icon helper returns
     * early until onInit or onAttachedToWindow finds the view again.
     */
    private void clearMicIcon() {
        if (micIcon != null) {
            micIcon.setImageBitmap(null);
        }

        micIcon = null;
    }

    // 设置为正在聆听状态
    private void setStatusListening() {
        VoiceLog.d(TAG, "setStatusTouchListening");
        //保持屏幕长亮
        setKeepScreenOn(true);
        applyListeningText();
        applyListeningTextColor();
        applyListeningBackground();
        applyListeningIcon();
    }

    /**
     * Each text-color helper follows the same steps: it reads a hex string for its theme key. If
     * the string is non-empty, Color.parseColor converts it, and that call throws
     * IllegalArgumentException on a malformed value. A null or empty string falls back to a
     * resource color.
     */
    private void applyListeningTextColor() {
        if (getTextButtonView() == null) {
            return;
        }
        String textColorHex = ThemeConfig.getInstance().getThemeColor(getContext(), "mms_input_vad_text_color");
        if (!TextUtils.isEmpty(textColorHex)) {
            getTextButtonView().setTextColor(Color.parseColor(textColorHex));
        } else {
            getTextButtonView().setTextColor(getContext().getResources().getColor(R.color.mms_voice_input_method_button_default_color));
        }
    }

    /**
     * Listening and normal use the normal bar drawable. The other four looks all use the pressed
     * bar drawable.
     */
    private void applyListeningBackground() {
        if (inputBarLayout != null)
            inputBarLayout.setBackground(getContext().getResources().getDrawable(R.drawable.mms_voice_input_bar_normal));
    }

    /**
     * The theme image is tried only when theming is enabled. setThemeImage's boolean result
     * decides whether the bundled mic drawable is needed; for example, a disabled theme or a false
     * result loads the normal mic icon.
     */
    private void applyListeningIcon() {
        if (micIcon == null) {
            return;
        }
        boolean isUseTheme = false;
        if (ThemeConfig.getInstance().isThemeEnabled(getContext())) {
            isUseTheme = ThemeConfig.getInstance().setThemeImage(getContext(), "mms_input_vad_icon", micIcon);
        }
        if (!isUseTheme) {
            micIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.mms_voice_mic_icon_input_dialog_normal));
        }
    }

    private void applyListeningText() {
        if (getTextButtonView() != null) {
            getTextButtonView().setText(listeningText);
        }
    }


    // 显示取消的背景
    private void setStatusCancel() {
        VoiceLog.d(TAG, "setStatusShowCancel");
        applyCancelText();
        applyCancelTextColor();
        applyCancelBackground();
        applyCancelIcon();
    }

    /**
     * Cancel shares the pressed background with the pressed, recognition and disabled looks, so
     * only the label, color and icon tell it apart.
     */
    private void applyCancelBackground() {
        if (inputBarLayout != null)
            inputBarLayout.setBackground(getContext().getResources().getDrawable(R.drawable.mms_voice_input_bar_pressed));
    }

    private void applyCancelTextColor() {
        if (getTextButtonView() == null) {
            return;
        }
        String textColorHex = ThemeConfig.getInstance().getThemeColor(getContext(), "mms_input_cancel_text_color");
        if (!TextUtils.isEmpty(textColorHex)) {
            getTextButtonView().setTextColor(Color.parseColor(textColorHex));
        } else {
            getTextButtonView().setTextColor(getContext().getResources().getColor(R.color.mms_voice_textcolor_input_method_button_pressed));
        }
    }

    private void applyCancelIcon() {
        if (micIcon == null) {
            return;
        }
        boolean isUseTheme = false;
        if (ThemeConfig.getInstance().isThemeEnabled(getContext())) {
            isUseTheme = ThemeConfig.getInstance().setThemeImage(getContext(), "mms_input_cancel_icon", micIcon);
        }
        if (!isUseTheme) {
            micIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.mms_voice_mic_icon_input_dialog_pressed));
        }
    }

    private void applyCancelText() {
        if (getTextButtonView() != null) {
            getTextButtonView().setText(cancelText);
        }
    }

    // 显示识别中的背景
    private void setStatusRecognition() {
        VoiceLog.d(TAG, "setStatusRecognition");
        setKeepScreenOn(false);
        applyRecognitionText();
        applyRecognitionTextColor();
        applyRecognitionBackground();
        applyRecognitionIcon();
    }

    private void applyRecognitionBackground() {
        if (inputBarLayout != null)
            inputBarLayout.setBackground(getContext().getResources().getDrawable(R.drawable.mms_voice_input_bar_pressed));
    }

    private void applyRecognitionTextColor() {
        if (getTextButtonView() == null) {
            return;
        }
        String textColorHex = ThemeConfig.getInstance().getThemeColor(getContext(), "mms_input_recognition_text_color");
        if (!TextUtils.isEmpty(textColorHex)) {
            getTextButtonView().setTextColor(Color.parseColor(textColorHex));
        } else {
            getTextButtonView().setTextColor(getContext().getResources().getColor(R.color.mms_voice_textcolor_input_method_button_normal));
        }
    }

    /**
     * The recognition icon has its own theme key but falls back to the normal mic drawable, not
     * the pressed one.
     */
    private void applyRecognitionIcon() {
        if (micIcon == null) {
            return;
        }
        boolean isUseTheme = false;
        if (ThemeConfig.getInstance().isThemeEnabled(getContext())) {
            isUseTheme = ThemeConfig.getInstance().setThemeImage(getContext(), "mms_input_recognition_icon", micIcon);
        }
        if (!isUseTheme) {
            micIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.mms_voice_mic_icon_input_dialog_normal));
        }
    }

    private void applyRecognitionText() {
        if (getTextButtonView() != null) {
            getTextButtonView().setText(recognitionText);
        }
    }

    // 显示不可用的背景
    private void setStatusDisable() {
        VoiceLog.d(TAG, "setStatusDisable");
        setKeepScreenOn(false);
        applyIdleText();
        applyDisableTextColor();
        applyDisableBackground();
        applyDisableIcon();
    }

    private void applyDisableBackground() {
        if (inputBarLayout != null)
            inputBarLayout.setBackground(getContext().getResources().getDrawable(R.drawable.mms_voice_input_bar_pressed));
    }

    private void applyDisableTextColor() {
        if (getTextButtonView() == null) {
            return;
        }
        String textColorHex = ThemeConfig.getInstance().getThemeColor(getContext(), "mms_input_disable_text_color");
        if (!TextUtils.isEmpty(textColorHex)) {
            getTextButtonView().setTextColor(Color.parseColor(textColorHex));
        } else {
            getTextButtonView().setTextColor(getContext().getResources().getColor(R.color.mms_voice_textcolor_input_method_button_normal));
        }
    }

    private void applyDisableIcon() {
        if (micIcon == null) {
            return;
        }
        boolean isUseTheme = false;
        if (ThemeConfig.getInstance().isThemeEnabled(getContext())) {
            isUseTheme = ThemeConfig.getInstance().setThemeImage(getContext(), "mms_input_disabled_icon", micIcon);
        }
        if (!isUseTheme) {
            micIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.mms_voice_mic_icon_input_dialog_normal));
        }
    }

    private void applyIdleText() {
        if (getTextButtonView() != null) {
            getTextButtonView().setText(idleText);
        }
    }

    // 设置为准备说话的状态
    private void setStatusPressed() {
        VoiceLog.d(TAG, "setStatusPressed");
        applyPressedText();
        applyPressedTextColor();
        applyPressedBackground();
        applyPressedIcon();
    }

    private void applyPressedBackground() {
        if (inputBarLayout != null)
            inputBarLayout.setBackground(getContext().getResources().getDrawable(R.drawable.mms_voice_input_bar_pressed));
    }

    private void applyPressedTextColor() {
        if (getTextButtonView() == null) {
            return;
        }
        String textColorHex = ThemeConfig.getInstance().getThemeColor(getContext(), "mms_input_pressed_text_color");
        if (!TextUtils.isEmpty(textColorHex)) {
            getTextButtonView().setTextColor(Color.parseColor(textColorHex));
        } else {
            getTextButtonView().setTextColor(getContext().getResources().getColor(R.color.mms_voice_textcolor_input_method_button_pressed));
        }
    }

    /**
     * Like the cancel icon, the pressed icon falls back to the pressed mic drawable.
     */
    private void applyPressedIcon() {
        if (micIcon == null) {
            return;
        }
        boolean isUseTheme = false;
        if (ThemeConfig.getInstance().isThemeEnabled(getContext())) {
            isUseTheme = ThemeConfig.getInstance().setThemeImage(getContext(), "mms_input_pressed_icon", micIcon);
        }
        if (!isUseTheme) {
            micIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.mms_voice_mic_icon_input_dialog_pressed));
        }
    }

    private void applyPressedText() {
        if (getTextButtonView() != null) {
            getTextButtonView().setText(pressedText);
        }
    }

    // 设置为缺省状态
    public void setStatusNormal() {
        VoiceLog.d(TAG, "setStatusNormal");
        setKeepScreenOn(false);
        applyNormalText();
        applyNormalTextColor();
        applyNormalBackground();
        applyNormalIcon();
    }

    private void applyNormalBackground() {
        if (inputBarLayout != null)
            inputBarLayout.setBackground(getContext().getResources().getDrawable(R.drawable.mms_voice_input_bar_normal));
    }

    /**
     * The theme keys used here are spelled "nomal". They must match the theme's entries exactly as
     * written, or the fallback drawable is used.
     */
    private void applyNormalIcon() {
        if (micIcon == null) {
            return;
        }
        boolean isUseTheme = false;
        if (ThemeConfig.getInstance().isThemeEnabled(getContext())) {
            isUseTheme = ThemeConfig.getInstance().setThemeImage(getContext(), "mms_input_nomal_icon", micIcon);
        }
        if (!isUseTheme) {
            micIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.mms_voice_mic_icon_input_dialog_normal));
        }
    }

    private void applyNormalTextColor() {
        if (getTextButtonView() == null) {
            return;
        }
        String textColorHex = ThemeConfig.getInstance().getThemeColor(getContext(), "mms_input_nomal_text_color");
        if (!TextUtils.isEmpty(textColorHex)) {
            getTextButtonView().setTextColor(Color.parseColor(textColorHex));
        } else {
            getTextButtonView().setTextColor(getContext().getResources().getColor(R.color.mms_voice_input_method_button_default_color));
        }
    }

    private void applyNormalText() {
        if (getTextButtonView() != null) {
            getTextButtonView().setText(idleText);
        }
    }

    /**
     * Finds the label lazily and caches it. It returns null if the layout has not been inflated or
     * lacks the id, and the apply helpers then skip their work.
     */
    private TextView getTextButtonView() {
        if (textButtonView == null) {
            textButtonView = this.findViewById(R.id.text_btn_input_dialog);
        }
        return textButtonView;
    }

    @Override
    public void onVolumeChanged(double dbValue, long voiceId) {
    }

    @Override
    public void onButtonStateChanged(int state) {
        handleButtonState(state, true);
    }

    /**
     * Example: state 0 while short-click processing is true but the listening UI is false shows
     * the normal look, and the same state with both true shows listening. A value outside 0 to 4
     * matches no branch and leaves the current look unchanged.
     */
    public void handleButtonState(int state, boolean isPress) {
        VoiceLog.i(TAG, "onButtonStateChanged-->" + state);
        if (state == 0) {//正常状态
            VoiceLog.d(TAG, "getPresenter().isInShortClickVoiceProcessing() --》" + getPresenter().isInShortClickVoiceProcessing());
            VoiceLog.d(TAG, "getPresenter().isInShortClickVoiceModeListeningStateUI() --》" + getPresenter().isInShortClickVoiceModeListeningStateUI());
            // State 0 does not always mean idle. While a short-click voice session is listening,
            // the listening look is shown instead, so the button keeps showing listening after the
            // finger leaves it.
            if (getPresenter().isInShortClickVoiceProcessing()
                    && getPresenter().isInShortClickVoiceModeListeningStateUI()) {
                setStatusListening();
            } else {
                setStatusNormal();
            }

        } else if (state == 1) {//按下
            // State 1 is the pressed look, and state 2, checked last in this chain, is cancel.
            setStatusPressed();
        } else if (state == 4) {//禁用
            setStatusDisable();
        } else if (state == 3) {//识别
            setStatusRecognition();
        } else if (state == 2) {//取消
            setStatusCancel();
        }

    }

    @Override
    public void onDialogShown() {

    }

    @Override
    public void onInit() {
        // Caches the child views before any status is applied, so the helpers have views to draw
        // into.
        textButtonView = this.findViewById(R.id.text_btn_input_dialog);
        micIcon = this.findViewById(R.id.iv_mic);
        inputBarLayout = this.findViewById(R.id.input_bar_layout);

        // The presenter state is applied first, and setStatusNormal then overwrites it. The look
        // after onInit is therefore always normal; for example, keep-screen-on set by a listening
        // state 0 is reset to false.
        onButtonStateChanged(getPresenter().getButtonState());


        setStatusNormal();
    }

    @Override
    public void initView(Context context, AttributeSet attrs, float density) {
        // Inflates with the application context and attaches the children to this view, so later
        // findViewById calls on this view can find them.
        LayoutInflater.from(VoiceSearchManager.getApplicationContext()).inflate(R.layout.mms_voice_input_dialog_button_layout, this);
    }

    @Override
    public void refreshView(Object voiceBean) {
        // Refreshes only after the label has been cached, meaning after onInit or a
        // getTextButtonView call. The voiceBean argument is ignored.
        if (this.textButtonView != null) {
            onButtonStateChanged(getPresenter().getButtonState());
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onVoiceError(String errorCode) {
        // A retry happens only when a session is active, the presenter's needRetry(false) is true
        // and the network is connected. Otherwise an error leaves the bar unchanged.
        VoiceLog.e(TAG, "InputDialogButtonView onVoiceErrorRefreshUI " + errorCode);
        if (getPresenter().isVoiceSessionActive() && getPresenter().needRetry(false)) {
            if (Tools.isNetworkConnected(getContext())) {
                onNetworkRetry();
            }
        }
    }

    @Override
    public void onVoiceSearchInterrupted(boolean interruptedByKeyDown) {
        VoiceLog.i(TAG, "onVoiceSearchInterrupt:" + interruptedByKeyDown);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Does not touch the child views; releasing their images is left to onDetachedFromWindow.
        VoiceLog.i(TAG, "InputDialogButtonView onInputDialogDestroy");

        // Cancels whatever task the pendingTask field holds when the dialog is destroyed.
        TaskScheduler.getInstance().cancel(pendingTask);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPressUp(boolean isCancel) {
        VoiceLog.e(TAG, "InputDialogButtonView onPressUpRefreshUI:" + isCancel);
    }


    @Override
    public InputDialogContract.InputDialogPresenter getPresenter() {
        if (presenter == null) {
            presenter = new InputDialogPresenterImpl(this, null);
        }
        return presenter;
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onMicInit() {
        // Example: with no active session, or with an active short-click session, the bar
        // refreshes. An active session of any other kind keeps its current look.
        VoiceLog.e(TAG, "麦克风初始化");
        // While a session is running, the presenter-driven updates own the button. A mic init then
        // leaves the current look in place, except in a short-click session, which listens now.
        if (!getPresenter().isVoiceSessionActive() || getPresenter().isInShortClickVoiceProcessing()) {
            onButtonStateChanged(getPresenter().getButtonState());
        }
    }

    @Override
    public void onMicInitFailed(boolean timeOut) {
        // Unlike onMicInit, a failure always refreshes from the presenter state, whatever the
        // session state is.
        VoiceLog.e(TAG, "麦克风初始化 失败");
        onButtonStateChanged(getPresenter().getButtonState());
    }

    @Override
    protected void onAttachedToWindow() {
        // Looks up again the icon and background that onDetachedFromWindow may have cleared. The
        // label reference is never cleared, so it is not looked up again here.
        super.onAttachedToWindow();
        if (inputBarLayout == null) {
            inputBarLayout = this.findViewById(R.id.input_bar_layout);
        }
        if (micIcon == null) {
            micIcon = this.findViewById(R.id.iv_mic);
        }
        // Every attach starts from the normal look, whatever state the presenter holds.
        setStatusNormal();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the icon image and the bar background before clearMicIcon drops the icon
        // reference. The background view itself stays cached for the next attach.
        super.onDetachedFromWindow();
        VoiceLog.i(TAG, "onDetachedFromWindow");
        if (micIcon != null) {
            micIcon.setImageDrawable(null);
        }
        if (inputBarLayout != null) {
            inputBarLayout.setBackgroundDrawable(null);
        }
        clearMicIcon();
        micIcon = null;
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onTextResult(String input) {

    }

    @Override
    public void translateSug(String arg) {

    }

    @Override
    public void onVoiceRecognitionRefresh() {
        // Changes only the label, using the same string resource as recognitionText; color, icon
        // and background are left as they are. Unlike the apply helpers, this uses the label
        // without a null check, so the layout must already be inflated.
        VoiceLog.e(TAG, "InputDialogButtonView onVoiceRecognitionRefreshUI = ");
        getTextButtonView().setText(VoiceSearchManager.getApplicationContext().getString(R.string.mms_voice_btn_input_dialog_up_recognition));
    }

    @Override
    public void onNetworkRetry() {
        updateInputState(true);
        if (getPresenter().needRetry(false)) {
            if (Tools.isNetworkConnected(getContext())) {
                onButtonStateChanged(getPresenter().getButtonState());
            }
        }
    }

    @Override
    public void onRecognizeEnd() {

    }

    @Override
    public void setPresenter(InputDialogContract.InputDialogPresenter inputDialogPresenter) {
        this.presenter = inputDialogPresenter;
    }

    @Override
    public void onUpdateView() {
        onButtonStateChanged(getPresenter().getButtonState());
    }

    public void onVoiceStateRefresh() {
        onButtonStateChanged(getPresenter().getButtonState());
    }

    @Override
    public void onRefreshRequested() {
        onButtonStateChanged(getPresenter().getButtonState());
    }

    @Override
    public void onSearchStart() {

    }
}
