/*
 * Lazily builds a SmallMicView on first request and reuses it afterwards, wiring its touches to
 * the ISmallMicController. The context passed in is stored as is and used to construct the view.
 */
package com.baidu.voicesearchsdk.view.controller;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.voicesearchsdk.view.controller.api.ISmallMicController;
import com.baidu.voicesearchsdk.view.weakview.SmallMicView;

public class SmallMicViewController  {

    public static final String TAG = "SmallMicViewController";

    protected Context mContext;

    private SmallMicView mSmallMicView;
    private ISmallMicController mSmallMicController;

    public SmallMicViewController(Context context, ISmallMicController smallMicController) {
        mContext = context;
        mSmallMicController = smallMicController;
    }

    public FrameLayout getInputBoxMicrophoneIcon() {
        if (mSmallMicView == null) {
            mSmallMicView = new SmallMicView(mContext);
            mSmallMicView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A tap is reported on ACTION_DOWN, not on release, so it fires once per
                    // gesture; returning true for every event consumes the whole touch stream, so
                    // the view's own click handling never runs.
                    if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (mSmallMicController != null) {
                            mSmallMicController.onClick();
                        }
                    }

                    return true;
                }
            });
        }

        return mSmallMicView;
    }
}
