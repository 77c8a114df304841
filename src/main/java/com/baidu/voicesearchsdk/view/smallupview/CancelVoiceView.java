/*
 * A centred text hint with a fixed size, colour and wording. createLayoutParams gives full-width,
 * content-high RelativeLayout params whose only placement is the top margin.
 */
package com.baidu.voicesearchsdk.view.smallupview;

import android.content.Context;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.voicesearchsdk.R;

/**
 * The "release to cancel" hint of the panel.
 */
public class CancelVoiceView extends TextView {

    public CancelVoiceView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setTextSize(18);
        setTextColor(getResources().getColor(R.color.mms_voice_upscreen_cancel_text_color));
        setText(R.string.mms_voice_upscreen_mic_view_btn_show_cancel);
    }

    public RelativeLayout.LayoutParams createLayoutParams(int topMargin) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The margin is in pixels from the parent's top, so topMargin 120 puts the hint's top 120
        // px down.
        lp.topMargin = topMargin;
        return lp;
    }
}
