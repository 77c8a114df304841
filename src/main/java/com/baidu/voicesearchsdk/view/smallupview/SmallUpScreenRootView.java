/*
 * Builds the small voice panel that sits at the bottom of the screen. It inflates its layout into
 * itself and gives the content view a fixed height, a share of the screen height that depends on
 * orientation. It also exposes the content, mic and shadow children to callers. setViewCallbacks
 * must be called to pass callbacks down, because the content view looks up its own children and
 * sizes its wave area only then. Window focus changes go to a RootViewCallback when one is set,
 * and the animation colors come from the theme config, with resource colors as the fallback.
 */
package com.baidu.voicesearchsdk.view.smallupview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.voicesearchsdk.R;
import com.baidu.voicesearchsdk.theme.ThemeConfig;
import com.baidu.voicesearchsdk.utils.Tools;
import com.baidu.voicesearchsdk.view.api.VoiceSearchCallback;

/**
 * 小型上屏UI骨架
 *
 */
public class SmallUpScreenRootView extends RelativeLayout {

    private final static String TAG = "SmallUpScreenRootView";

    private SmallUpScreenView contentView;
    private UpScreenMicView micView;
    private RelativeLayout bottomLayout;
    private View shadowView;
    private RootViewCallback rootViewCallback;
    /**
     * Share of the screen height given to the content view in portrait; a 2000 px screen gives
     * (int)(2000 * 0.37) = 740 px.
     */
    private final float portraitHeightRatio = 0.37f;
    /**
     * Share used in landscape; a 1080 px screen height gives (int)(1080 * 0.53) = 572 px.
     */
    private final float landscapeHeightRatio = 0.53f;
    private boolean firstDraw = true;

    public SmallUpScreenRootView(Context context) {
        super(context);
        initView(context);
    }

    public SmallUpScreenRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SmallUpScreenRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mms_voice_smallupscreen_root_view, this, true);
        // A ViewGroup skips onDraw by default, so this is needed for onDraw below to run.
        setWillNotDraw(false);
        // Set after inflation, so this id replaces any id given in XML attributes.
        setId(R.id.upscreen_top_mask);
        contentView = findViewById(R.id.upscreen_content_view);
        micView = findViewById(R.id.upscreen_mic_view);
        bottomLayout = findViewById(R.id.upscreen_bottom_view);
        float heightRatio;
        // Screen height and orientation are read once, at construction, so a later rotation does
        // not resize the content view through this code.
        int screenHeight = Tools.getScreenHeight(context);

        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            heightRatio = landscapeHeightRatio;
        } else {
            heightRatio = portraitHeightRatio;
        }

        // The height is truncated to int, and ALIGN_PARENT_BOTTOM pins the panel to the root's
        // bottom edge.
        LayoutParams contentLP = new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (screenHeight * heightRatio));
        contentLP.addRule(ALIGN_PARENT_BOTTOM);
        // SmallUpScreenView.initWithCallback reads this height to size its wave area, so these
        // params must be set before setViewCallbacks runs.
        contentView.setLayoutParams(contentLP);

        // The empty listener makes bottomLayout clickable, so it consumes taps instead of letting
        // them fall through to views behind it.
        bottomLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        shadowView = findViewById(R.id.iv_shadow);

    }

    /***
     * 去掉阴影背景
     */
    public void removeShadowBackground(){
        if(shadowView != null){
            shadowView.setBackground(null);
        }
    }

    /**
     * Each callback is handed to its child unchanged; for the content view this also triggers its
     * child lookup and wave-area sizing.
     */
    public void setViewCallbacks(SmallUpScreenView.ViewCallback contentViewCallback,
                                 VoiceSearchCallback micViewCallback) {
        if (contentView != null) {
            contentView.initWithCallback(contentViewCallback);
        }
        if (micView != null) {
            micView.setVoiceSearchMicViewCallBack(micViewCallback);
        }
    }


    /**
     * 动画结束颜色
     */
    public int getAnimationEndColor(){
        // A non-empty theme value must be a string that Color.parseColor accepts, such as
        // "#RRGGBB", or parseColor throws IllegalArgumentException.
        String color = ThemeConfig.getInstance().getString(getContext(), "mms_animation_end_color");
        if (!TextUtils.isEmpty(color)) {
            return Color.parseColor(color);
        }
        return getResources().getColor(R.color.mms_voice_call_up_button_color_to);
    }

    /**
     * 动画开始颜色
     */
    public int getAnimationStartColor() {
        String color = ThemeConfig.getInstance().getString(getContext(), "mms_animation_start_color");
        if (!TextUtils.isEmpty(color)) {
            return Color.parseColor(color);
        }
        return getResources().getColor(R.color.mms_voice_call_up_button_color_from);
    }

    public UpScreenMicView getBottomView() {
        return micView;
    }

    public SmallUpScreenView getContentView() {
        return contentView;
    }

    /**
     * Looked up on every call rather than cached.
     */
    public View getTopShadowView() {
        return findViewById(R.id.top_shadow_view);
    }

    /**
     * Resolves to the same view that contentView holds.
     */
    public View getTopView() {
        return findViewById(R.id.upscreen_content_view);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (firstDraw) {
            firstDraw = false;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (rootViewCallback != null) {
            rootViewCallback.onFocusChanged(hasWindowFocus);
        }
    }

    public void setRootViewCallback(RootViewCallback callback) {
        rootViewCallback = callback;
    }

    public interface RootViewCallback {
        /**
         * 窗口焦点变化
         */
        void onFocusChanged(boolean hasWindowFocus);
    }

}
