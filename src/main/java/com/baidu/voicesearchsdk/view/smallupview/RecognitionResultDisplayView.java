/*
 * Shows the recognised text of a half-screen voice search as a single line of large text; only
 * content reaches the screen, and getContentText returns whatever setResult last put there.
 */
package com.baidu.voicesearchsdk.view.smallupview;

import android.content.Context;
import android.widget.TextView;

import com.baidu.voicesearchsdk.R;

/**
 * The recognised text on the panel.
 */
public class RecognitionResultDisplayView extends TextView {

    public RecognitionResultDisplayView(Context context) {
        super(context);
        setTextSize(20);
        setTextColor(getResources().getColor(R.color.mms_voice_half_screen_title_content_color));
    }

    public void setResult(String confidence, String content) {
        setText(content);
    }

    /**
     * Reads back the current text, so after setResult("", "weather") it returns "weather".
     */
    public String getContentText() {
        return getText().toString();
    }
}
