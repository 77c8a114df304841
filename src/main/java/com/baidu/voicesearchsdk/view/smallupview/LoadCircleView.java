package com.baidu.voicesearchsdk.view.smallupview;

import android.content.Context;
import android.view.View;

/**
 * The loading circle of the panel while the speech is being recognised.
 */
public class LoadCircleView extends View {

    private final int radius;
    private final int color;

    public LoadCircleView(Context context, int radius, int color) {
        super(context);
        this.radius = radius;
        this.color = color;
    }

    public void start() {
        setVisibility(VISIBLE);
    }

    public void stop() {
        setVisibility(GONE);
    }
}
