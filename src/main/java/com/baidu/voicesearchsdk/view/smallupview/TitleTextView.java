/*
 * Title line of the panel: horizontally centred text in a theme color or a resource color, with
 * setters that show fixed prompt strings. canShowText measures a string with this view's paint
 * against a width budget, which callers must set with setTextViewWidth first.
 */
package com.baidu.voicesearchsdk.view.smallupview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.voicesearchsdk.R;
import com.baidu.voicesearchsdk.theme.ThemeConfig;

public class TitleTextView extends TextView {

    /**
     * Starts at 0, so before setTextViewWidth any non-empty text fails canShowText.
     */
    private int maxTextWidth;

    public TitleTextView(Context context) {
        super(context);
        initStyle(context);
    }

    public TitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context);
    }

    public TitleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStyle(context);
    }
    
    /**
     * The color is resolved once, at construction; later theme changes are not applied here.
     */
    private void initStyle(Context context) {
        setGravity(Gravity.CENTER_HORIZONTAL);

        updateTextColor();
    }


    private void updateTextColor() {
        String titleColor = ThemeConfig.getInstance().getString(getContext(), "mms_half_title_text_color");
        if (!TextUtils.isEmpty(titleColor)) {
            // parseColor throws IllegalArgumentException if the theme value is malformed.
            int color = Color.parseColor(titleColor);
            setTextColor(color);
        } else {
            setTextColor(getResources().getColor(R .color.mms_voice_half_screen_title_content_color));
        }
    }

    public void showDefaultTitle() {
        setText(getResources().getString(R.string.mms_voice_voice_ui_tips_title));
    }

    /**
     * Sums per-character widths as one line, ignoring wrapping; for example 20 characters of 40 px
     * each total 800 px, which fits a budget of 804. Empty or null text always fits.
     */
    public boolean canShowText(String content) {
        if (TextUtils.isEmpty(content)) {
            return true;
        }
        boolean result = false;
        // Without a paint the result stays false, so the text is treated as not fitting.
        if (getPaint() != null) {
            int len = content.length();
            float[] widths = new float[len];
            getPaint().getTextWidths(content, widths);
            float totalReal = 0.0f;
            for (int i = 0; i < len; i++) {
                totalReal += widths[i];
            }
            result = totalReal <= maxTextWidth;
        }
        return result;
    }

    public void showSpeakSuggest() {
        setText(getResources().getString(R.string.mms_voice_voice_ui_title_speak_suggest));
    }


    public void showWakeupSuggest() {
        setText(getResources().getString(R.string.mms_voice_voice_ui_title_speak_suggest_wakeup));
    }

    /**
     * 未识别出内容显示的语句
     */
    public void showNoSpeak() {
        setText(getResources().getString(R.string.mms_voice_half_screen_voice_no_speak));
    }

    /**
     * 显示麦克风等待提示
     */
    public void showMicWaitText() {
        setText(getResources().getString(R.string.mms_voice_upscreen_mic_wait));
    }

    /**
     * 语音唤醒时，没有内容，这里需要提示一句
     */
    public String getTitleTextGuideErrorWakeUpWordsContent() {
        return getResources().getString(R.string.mms_voice_half_screen_voice_wake_up_no_speak);
    }

    public void setTextViewWidth(int maxTextWidth) {
        this.maxTextWidth = maxTextWidth;
    }

}
