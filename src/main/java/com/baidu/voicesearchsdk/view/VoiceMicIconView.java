/*
 * Non-clickable mic icon view. It inflates its layout and shows a themed icon when a theme is
 * enabled and can supply one; otherwise it falls back to the default mic drawable. While attached,
 * it registers with EventCenter for message 1543, the theme change event, and redraws the icon
 * when that message arrives. Detaching unregisters it.
 */
package com.baidu.voicesearchsdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.voicesearchsdk.R;
import com.baidu.voicesearchsdk.event.EventCenter;
import com.baidu.voicesearchsdk.theme.ThemeConfig;

public class VoiceMicIconView extends FrameLayout {

    private ImageView micImage;
    private static final String logTag = "VoiceMicIconView";


    public VoiceMicIconView(Context context) {
        super(context);
        this.initView();
    }

    public VoiceMicIconView(Context context, AttributeSet attrs) {
        super(context,attrs, -1);
        this.initView();
    }

    public VoiceMicIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        this.initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.voicesearch_middleware_voice_icon_layout, this);
        this.micImage = this.findViewById(R.id.iv_view_mic);
        // Both the image and the frame are set non-clickable, so this view does not claim clicks
        // itself.
        this.micImage.setClickable(false);
        this.setClickable(false);
        // 主题配置
        refreshIcon();
    }

    public void refreshIcon(){
        // Returns early if the image has not been found yet. The default drawable is used when
        // theming is off or when applyIconTheme reports that it did not apply the icon.
        if (micImage == null) {
            return;
        }
        // 主题配置
        if(!ThemeConfig.getInstance().isThemeEnabled(getContext())
                || !ThemeConfig.getInstance().applyIconTheme(getContext(), "mms_bottom_outerbtn_icon", micImage)){
            // 设置内部图标
            micImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.voicesearch_middleware_voice_mic_normal));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A new Handler is built on every attach, on the attaching thread's looper. EventCenter
        // keys the registration by this view, and onDetachedFromWindow uses the same key to
        // unregister.
        Handler configHandler = new Handler(){
            @Override
            public void handleMessage(Message m){
                switch (m.what){
                    // 主题更换事件
                    case 1543:
                        refreshIcon();
                        break;
                    default:
                        break;
                }
            }
        };
        // 注册主题更换事件
        EventCenter.getInstance().register(this, configHandler, 1543);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 注销主题更换
        EventCenter.getInstance().unregister(this);
    }
}
