package com.baidu.voicesearchsdk.view.smallupview;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The "release to cancel" hint of the panel.
 */
public class CancelVoiceView extends TextView {

    public CancelVoiceView(Context context) {
        super(context);
    }

    public RelativeLayout.LayoutParams createLayoutParams(int topMargin) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = topMargin;
        return lp;
    }
}
