package com.baidu.voicesearchsdk.view.smallupview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The tips of what to say, on the panel: started, it shows them one after the other.
 */
public class GuideWordsView extends TextView {

    private static final long TIP_MS = 2000;

    private List<String> tips = new ArrayList<>();
    private int next;
    private final Runnable showNext = new Runnable() {
        @Override
        public void run() {
            if (!tips.isEmpty()) {
                setText(tips.get(next++ % tips.size()));
                postDelayed(this, TIP_MS);
            }
        }
    };

    /**
     * @param topMargin the height of the panel when it was created (0 before its layout)
     */
    public GuideWordsView(Context context, int topMargin) {
        super(context);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setTextSize(16);
    }

    public void setTipsList(List<String> tips) {
        this.tips = tips;
    }

    public void start() {
        removeCallbacks(showNext);
        next = 0;
        showNext.run();
    }

    public void stop() {
        removeCallbacks(showNext);
    }
}
