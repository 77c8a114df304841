/*
 * Shows a small microphone icon and keeps it in step with the current theme. It inflates its own
 * layout and, each time it is attached, picks either the theme icon or the bundled drawable. It
 * then registers a handler with EventCenter so that event 1543 refreshes the icon again. On detach
 * it clears the drawable, drops the icon reference and unregisters, so refreshIcon does nothing
 * until the next attach.
 */
package com.baidu.voicesearchsdk.view.weakview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.voicesearchsdk.R;
import com.baidu.voicesearchsdk.event.EventCenter;
import com.baidu.voicesearchsdk.theme.ThemeConfig;

public class SmallMicView extends FrameLayout {

    private ImageView micIcon;

    private RelativeLayout micIconContainer;

    public SmallMicView(Context context) {
        super(context);
        initViews();
    }

    public SmallMicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SmallMicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * All three constructors call this. Inflating with attachToRoot true places the layout inside
     * this FrameLayout, so both ids are looked up among this view's own children.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.voicesearch_middleware_voice_icon_view, this, true);
        micIcon = findViewById(R.id.iv_icon);
        micIconContainer = findViewById(R.id.rl_btn_icon_view);
    }

    /** 刷新麦克风图标：主题图标可用时使用主题图标，否则使用默认图标 */
    public void refreshIcon() {
        if (micIcon == null)
            return;

        // The theme icon is kept only when a theme is available and applyThemeIcon reports
        // success; every other case falls through to the default drawable below.
        if (ThemeConfig.getInstance().isThemeAvailable(getContext())) {
            if (ThemeConfig.getInstance().applyThemeIcon(getContext(), "mms_weak_icon", micIcon)) {
                return;
            }
        }
        micIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.voicesearch_middleware_input_box_voice_icon_normal));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detach nulls micIcon, so a view that is attached again has to look the icon up before it
        // can refresh.
        if (micIcon == null) {
            micIcon = findViewById(R.id.iv_icon);
        }
        refreshIcon();
        // A new Handler is made on each attach, bound to the looper of the attaching thread; its
        // only job is to rerun refreshIcon for event 1543.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1543:
                        refreshIcon();
                        break;
                    default:
                        break;
                }
            }
        };
        // The registration is keyed by this view, which is the same key onDetachedFromWindow
        // passes to unregister.
        EventCenter.getInstance().register(this, handler, 1543);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (micIcon != null) {
            micIcon.setImageDrawable(null);
            micIcon = null;
        }
        EventCenter.getInstance().unregister(this);
    }
}
