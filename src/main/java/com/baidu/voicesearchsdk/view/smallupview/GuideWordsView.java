package com.baidu.voicesearchsdk.view.smallupview;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.List;

/**
 * The tips of what to say, on the panel.
 */
public class GuideWordsView extends TextView {

    public GuideWordsView(Context context, int topMargin) {
        super(context);
    }

    public void setTipsList(List<String> tips) {
        setText(TextUtils.join("\n", tips));
    }

    public void start() {
    }

    public void stop() {
    }
}
