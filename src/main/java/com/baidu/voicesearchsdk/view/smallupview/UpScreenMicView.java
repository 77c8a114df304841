/*
 * Shows the up-screen mic button in one of six states, each with its own label, icon, background
 * and text color. Each setStatus method (and init for the disabled state) sets the enabled flag
 * where it needs to, applies that state's look to the inherited child views and records the state
 * in currentStatus. restoreStatus, onAnimationFinish and restoreText read currentStatus back to
 * repaint. Every look comes from ThemeConfig when theming is on and it supplies a value, otherwise
 * from bundled resources. Touch handling and the child views come from VoiceSearchMicView.
 */
package com.baidu.voicesearchsdk.view.smallupview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.voicesearchsdk.R;
import com.baidu.voicesearchsdk.theme.ThemeConfig;
import com.baidu.voicesearchsdk.utils.VoiceLog;

/**
 * 上屏麦克风视图
 */

public class UpScreenMicView extends VoiceSearchMicView {
    public static final String TAG = "SDKUpScreenMicView";
    private static final int STATUS_NORMAL = 0;//默认状态
    private static final int STATUS_PRESSED = 1;//按下状态
    private static final int STATUS_DISABLED = 2;//禁用状态
    private static final int STATUS_RECOGNITION = 3;//识别中
    private static final int STATUS_SHOW_CANCEL = 4;//显示取消
    private static final int STATUS_TOUCH_LISTENING = 5;//按住收音中
    private String normalText;
    private String pressedText;
    private String showCancelText;
    private String recognitionText;
    private String touchListeningText;
    /**
     * -1 matches no status constant, so restoreStatus and onAnimationFinish change nothing until
     * init or a setStatus method has recorded a state.
     */
    private int currentStatus = -1;

    public UpScreenMicView(Context context) {
        super(context);
        initMicView();
    }

    public UpScreenMicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMicView();
    }

    public UpScreenMicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMicView();
    }

    private String getStringRes(int resId) {
        return getResources().getString(resId);
    }

    /**
     * Called after the base constructor has inflated the layout and disabled the view;
     * currentStatus is still -1 here, so restoreStatus applies no state and the view keeps the
     * base class's look.
     */
    private void initMicView() {
        loadTexts();
        restoreStatus();
    }

    /**
     * Labels are read once at construction; the disabled label is not cached and is read again on
     * each init call.
     */
    private void loadTexts() {
        normalText = getResources().getString(R.string.mms_voice_upscreen_mic_view_btn_normal);
        pressedText = getResources().getString(R.string.mms_voice_upscreen_mic_view_btn_pressed);
        showCancelText = getResources().getString(R.string.mms_voice_upscreen_mic_view_btn_show_cancel);
        recognitionText = getResources().getString(R.string.mms_voice_upscreen_mic_view_btn_recognition);
        touchListeningText = getResources().getString(R.string.mms_voice_upscreen_mic_view_btn_touch_listening);
    }

    /**
     * Each icon and background updater follows one pattern. It does nothing when the child view is
     * missing and asks ThemeConfig for a named theme resource. When theming is off or
     * applyThemeResource reports false, it uses the bundled drawable instead.
     */
    private void updateNormalIcon() {
        if (micIcon == null) {
            return;
        }
        // The || short-circuits, so applyThemeResource runs only when theming is enabled.
        if (!ThemeConfig.getInstance().isThemeEnabled(getContext())
                || !ThemeConfig.getInstance().applyThemeResource(getContext(), "mms_bottom_inner_nomal_icon", micIcon)) {
            micIcon.setImageDrawable(getContext().getResources()
                    .getDrawable(R.drawable.mms_voice_mic_icon_normal));
        }

    }

    private void updatePressedIcon() {
        if (micIcon == null) {
            return;
        }
        if (!ThemeConfig.getInstance().isThemeEnabled(getContext())
                || !ThemeConfig.getInstance().applyThemeResource(getContext(), "mms_bottom_inner_pressed_icon", micIcon)) {
            micIcon.setImageDrawable(getContext().getResources()
                    .getDrawable(R.drawable.mms_voice_mic_icon_pressed));
        }
    }

    /**
     * Pressed, cancel and VAD icons all fall back to the same bundled pressed drawable; only their
     * theme keys differ.
     */
    private void updateCancelIcon() {
        if (micIcon == null) {
            return;
        }
        if (!ThemeConfig.getInstance().isThemeEnabled(getContext())
                || !ThemeConfig.getInstance().applyThemeResource(getContext(), "mms_bottom_inner_cancel_icon", micIcon)) {
            micIcon.setImageDrawable(getContext().getResources()
                    .getDrawable(R.drawable.mms_voice_mic_icon_pressed));
        }
    }

    private void updateDisabledIcon() {
        if (micIcon == null) {
            return;
        }
        if (!ThemeConfig.getInstance().isThemeEnabled(getContext())
                || !ThemeConfig.getInstance().applyThemeResource(getContext(), "mms_bottom_inner_disabled_icon", micIcon)) {
            micIcon.setImageDrawable(getContext().getResources()
                    .getDrawable(R.drawable.mms_voice_mic_icon_disabled));
        }
    }


    private void updateRecognitionIcon() {
        if (micIcon == null) {
            return;
        }
        if (!ThemeConfig.getInstance().isThemeEnabled(getContext())
                || !ThemeConfig.getInstance().applyThemeResource(getContext(), "mms_bottom_inner_recognition_icon", micIcon)) {
            micIcon.setImageDrawable(getContext().getResources()
                    .getDrawable(R.drawable.mms_voice_mic_icon_recognition));
        }
    }

    private void updateVadIcon() {
        if (micIcon == null) {
            return;
        }
        if (!ThemeConfig.getInstance().isThemeEnabled(getContext())
                || !ThemeConfig.getInstance().applyThemeResource(getContext(), "mms_bottom_inner_vad_icon", micIcon)) {
            micIcon.setImageDrawable(getContext().getResources()
                    .getDrawable(R.drawable.mms_voice_mic_icon_pressed));
        }
    }

    /**
     * Normal, pressed and VAD backgrounds fall back to the normal shape, while cancel falls back
     * to the pressed shape.
     */
    private void updateNormalBackground() {
        if (micBackground == null) {
            return;
        }
        if (!ThemeConfig.getInstance().isThemeEnabled(getContext())
                || !ThemeConfig.getInstance().applyThemeResource(getContext(), "mms_bottom_inner_nomal_bg", micBackground)) {
            micBackground.setBackground(getContext().getResources()
                    .getDrawable(R.drawable.mms_voice_mask_shape_voice_button_view_normal));
        }
    }

    private void updatePressedBackground() {
        if (micBackground == null) {
            return;
        }
        if (!ThemeConfig.getInstance().isThemeEnabled(getContext())
                || !ThemeConfig.getInstance().applyThemeResource(getContext(), "mms_bottom_inner_pressed_bg", micBackground)) {
            micBackground.setBackground(getContext().getResources()
                    .getDrawable(R.drawable.mms_voice_mask_shape_voice_button_view_normal));
        }
    }


    private void updateDisabledBackground() {
        if (micBackground == null) {
            return;
        }
        if (!ThemeConfig.getInstance().isThemeEnabled(getContext())
                || !ThemeConfig.getInstance().applyThemeResource(getContext(), "mms_bottom_inner_disabled_bg", micBackground)) {
            micBackground.setBackground(getContext().getResources()
                    .getDrawable(R.drawable.mms_voice_mask_shape_voice_button_view_disable));
        }
    }

    private void updateCancelBackground() {
        if (micBackground == null) {
            return;
        }
        if (!ThemeConfig.getInstance().isThemeEnabled(getContext())
                || !ThemeConfig.getInstance().applyThemeResource(getContext(), "mms_bottom_inner_cancel_bg", micBackground)) {
            micBackground.setBackground(getContext().getResources()
                    .getDrawable(R.drawable.mms_voice_mask_shape_voice_button_view_pressed));
        }

    }

    private void updateRecognitionBackground() {
        if (micBackground == null) {
            return;
        }
        if (!ThemeConfig.getInstance().isThemeEnabled(getContext())
                || !ThemeConfig.getInstance().applyThemeResource(getContext(), "mms_bottom_inner_recognition_bg", micBackground)) {
            micBackground.setBackground(getContext().getResources()
                    .getDrawable(R.drawable.mms_voice_mask_shape_voice_button_view_recognition));
        }
    }

    private void updateVadBackground() {
        if (micBackground == null) {
            return;
        }
        if (!ThemeConfig.getInstance().isThemeEnabled(getContext())
                || !ThemeConfig.getInstance().applyThemeResource(getContext(), "mms_bottom_inner_vad_bg", micBackground)) {
            micBackground.setBackground(getContext().getResources()
                    .getDrawable(R.drawable.mms_voice_mask_shape_voice_button_view_normal));
        }
    }


    /**
     * Text colors come from theme color strings rather than drawables. A non-empty string goes
     * through Color.parseColor, which throws IllegalArgumentException for a string it can't parse.
     * A null or empty string selects the bundled color resource.
     */
    private void updateNormalTextColor() {
        if (textView == null){
            return;
        }
        String normalTextColor = ThemeConfig.getInstance().getThemeColor(getContext(), "mms_bottom_inner_nomal_text_color");
        if (!TextUtils.isEmpty(normalTextColor)) {
            textView.setTextColor(Color.parseColor(normalTextColor));
        } else {
            textView.setTextColor(getContext().getResources().getColor(R.color.mms_voice_input_bar_normal_text_color));
        }
    }


    private void updatePressedTextColor() {
        if (textView == null){
            return;
        }

        String pressedTextColor = ThemeConfig.getInstance().getThemeColor(getContext(), "mms_bottom_inner_pressed_text_color");
        if (!TextUtils.isEmpty(pressedTextColor)) {
            textView.setTextColor(Color.parseColor(pressedTextColor));
        } else {
            textView.setTextColor(getContext().getResources().getColor(R.color.mms_voice_input_bar_pressed_text_color));
        }

    }

    private void updateCancelTextColor() {
        if (textView == null){
            return;
        }

        String cancelTextColor = ThemeConfig.getInstance().getThemeColor(getContext(), "mms_bottom_inner_cancel_text_color");
        if (!TextUtils.isEmpty(cancelTextColor)) {
            textView.setTextColor(Color.parseColor(cancelTextColor));
        } else {
            // Cancel reuses the pressed fallback color.
            textView.setTextColor(getContext().getResources().getColor(R.color.mms_voice_input_bar_pressed_text_color));
        }
    }


    private void updateRecognitionTextColor() {
        if (textView == null){
            return;
        }

        String recognitionTextColor = ThemeConfig.getInstance().getThemeColor(getContext(), "mms_bottom_inner_recognition_text_color");
        if (!TextUtils.isEmpty(recognitionTextColor)) {
            textView.setTextColor(Color.parseColor(recognitionTextColor));
        } else {
            // The recognition fallback is taken from the half-screen color set, not the input-bar
            // colors used by the other states.
            textView.setTextColor(getContext().getResources().getColor(R.color.mms_voice_half_screen_recognition_text_color));
        }

    }


    private void updateVadTextColor() {
        if (textView == null){
            return;
        }

        String vadTextColor = ThemeConfig.getInstance().getThemeColor(getContext(), "mms_bottom_inner_vad_text_color");
        if (!TextUtils.isEmpty(vadTextColor)) {
            textView.setTextColor(Color.parseColor(vadTextColor));
        } else {
            // VAD reuses the normal fallback color.
            textView.setTextColor(getContext().getResources().getColor(R.color.mms_voice_input_bar_normal_text_color));
        }
    }

    /**
     * Puts the button in the disabled state: touches are refused and the disabled background, icon
     * and label are shown. The text color is left as it was. The base class's private init is a
     * separate method, so construction never calls this one.
     */
    public void init() {
        setEnabled(false);
        updateDisabledBackground();
        updateDisabledIcon();
        setTextViewText(getStringRes(R.string.mms_voice_upscreen_mic_view_btn_disable));
        currentStatus = STATUS_DISABLED;
    }

    /**
     * Recognition also disables the view, so onTouchEvent ignores touches until another state
     * re-enables it. Its background is applied on every call, unlike the states that take
     * isFirstShow.
     */
    public void setStatusRecognition() {
        setEnabled(false);
        updateRecognitionIcon();
        updateRecognitionBackground();
        setTextViewText(recognitionText);
        updateRecognitionTextColor();
        currentStatus = STATUS_RECOGNITION;
    }

    /**
     * Repaints the recorded state in full, passing isFirstShow true so backgrounds are reapplied
     * too. It can redraw the drawables after releaseImages has cleared them.
     */
    public void restoreStatus() {
        if (currentStatus == STATUS_NORMAL) {
            setStatusNormal(true);
        } else if (currentStatus == STATUS_PRESSED) {
            setStatusPressed(true);
        } else if (currentStatus == STATUS_DISABLED) {
            init();
        } else if (currentStatus == STATUS_RECOGNITION) {
            setStatusRecognition();
        } else if (currentStatus == STATUS_SHOW_CANCEL) {
            setStatusShowCancel(true);
        } else if (currentStatus == STATUS_TOUCH_LISTENING) {
            setStatusTouchListening(true);
        }
    }

    /**
     * Repaints like restoreStatus except that STATUS_DISABLED falls to default and is not
     * reapplied. Afterwards this view's own background, not micBackground, is made transparent.
     */
    public void onAnimationFinish() {
        VoiceLog.d(TAG, "onAnimationFinish,mCurrentStatus = " + currentStatus);
        switch (currentStatus) {
            case UpScreenMicView.STATUS_NORMAL:
                setStatusNormal(true);
                break;
            case UpScreenMicView.STATUS_PRESSED:
                setStatusPressed(true);
                break;
            case UpScreenMicView.STATUS_RECOGNITION:
                setStatusRecognition();
                break;
            case UpScreenMicView.STATUS_SHOW_CANCEL:
                setStatusShowCancel(true);
                break;
            case UpScreenMicView.STATUS_TOUCH_LISTENING:
                setStatusTouchListening(true);
                break;
            default:
                break;
        }
        setBackgroundColor(Color.TRANSPARENT);
    }


    public boolean isStatusDisabled() {
        return currentStatus == STATUS_DISABLED;
    }

    /**
     * Only NORMAL and PRESSED rewrite the label. Any other state, including -1, returns before
     * setTextViewText, so the empty default is never applied. For example, in STATUS_SHOW_CANCEL
     * the cancel label stays as it is.
     */
    public void restoreText() {
        String text = "";
        switch (currentStatus) {
            case STATUS_NORMAL:
                text = normalText;
                break;
            case STATUS_PRESSED:
                text = pressedText;
                break;
            default:
                return;
        }
        setTextViewText(text);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, returning false leaves the event unconsumed. While enabled, the base
        // class turns the gesture into callback events.
        if (this.isEnabled()) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
    }

    /**
     * isFirstShow only gates the background; icon, text color and label are always reapplied.
     * Normal is one of two states that re-enable touches.
     */
    public void setStatusNormal(boolean isFirstShow) {
        VoiceLog.d(TAG, "setStatusNormal");
        setEnabled(true);
        updateNormalIcon();
        if (isFirstShow) {
            updateNormalBackground();
        }
        updateNormalTextColor();
        setTextViewText(normalText);
        currentStatus = STATUS_NORMAL;
    }

    /**
     * The enabled flag is left unchanged, so calling this while disabled keeps touches blocked.
     */
    public void setStatusPressed(boolean isFirstShow) {
        VoiceLog.d(TAG, "setStatusPressed");
        if (isFirstShow) {
            updatePressedBackground();
        }
        updatePressedIcon();
        updatePressedTextColor();
        setTextViewText(pressedText);
        currentStatus = STATUS_PRESSED;
    }

    /**
     * As with pressed, the enabled flag is left as it is and the background is applied only when
     * isFirstShow is true.
     */
    public void setStatusShowCancel(boolean isFirstShow) {
        VoiceLog.d(TAG, "setStatusShowCancel");
        if (isFirstShow) {
            updateCancelBackground();
        }
        updateCancelIcon();
        setTextViewText(showCancelText);
        updateCancelTextColor();
        currentStatus = STATUS_SHOW_CANCEL;
    }

    /**
     * Re-enables touches so the held finger keeps producing events, and shows the listening label
     * with the VAD icon and color.
     */
    public void setStatusTouchListening(boolean isFirstShow) {
        VoiceLog.d(TAG, "setStatusTouchListening");
        setEnabled(true);
        setTextViewText(touchListeningText);
        updateVadIcon();
        updateVadTextColor();
        if (isFirstShow) {
            updateVadBackground();
        }
        currentStatus = STATUS_TOUCH_LISTENING;
    }
}
