/*
 * Mic button that turns raw touch events into press gestures and reports them through
 * MicTouchCallback. A down records the press time and screen Y, saves the button width to
 * preferences and calls pressDown. A move first checks for a fast upward swipe, then tells the
 * callback whether the finger is inside the cancel zone. Up or cancel sorts the press into short
 * or long and, for a long press, into query or cancel. A fast swipe disables the press so the
 * release that follows is ignored.
 */
package com.baidu.voicesearchsdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.voicesearchsdk.R;
import com.baidu.voicesearchsdk.api.MicTouchCallback;
import com.baidu.voicesearchsdk.event.EventCenter;
import com.baidu.voicesearchsdk.theme.ThemeConfig;
import com.baidu.voicesearchsdk.utils.PreferenceHelper;
import com.baidu.voicesearchsdk.utils.VoiceLog;

public class VoiceSearchMicView extends FrameLayout {

    private static final String logTag = "VoiceSearchMicView";

    /**
     * 区分长按和短按（判断是否执行语音搜索
     */
    private static final long shortPressThresholdMs = 300;

    /**
     * 快速滑动速率阈值
     */
    private static final float  quickSlideSpeed = 2.0f;

    /**
     * 取消搜索的拖动距离
     */
    private int cancelDistance = 0;

    /**
     * 开始按下时间
     */
    protected long pressDownTime;

    /**
     * 上次move时间
     */
    private long lastMoveTime;

    /**
     * 上次move Y坐标（屏幕绝对坐标）
     */
    private float lastRawY;

    /**
     * Receives every gesture; each call is skipped while it is null.
     */
    protected MicTouchCallback callback;

    protected RelativeLayout buttonLayout;

    /**
     * 是否激活microphone按钮
     */
    private boolean pressEnabled = true;

    /**
     * mic图标
     */
    protected VoiceMicIconView micIconView;

    /**
     * content区域
     */
    protected FrameLayout contentLayout;


    protected Context context;

    public VoiceSearchMicView(Context context) {
        super(context);
        this.context = context;
        this.initView();
    }

    public VoiceSearchMicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initView();
    }

    public VoiceSearchMicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.initView();
    }

    private void saveViewWidth(Context context) {

        if (context == null) {
            return;
        }

        // Falls back to getWidth when the layout has not been measured yet. The value is stored
        // under KEY_WIDTH_SAVED on every press.
        int measureWidth = buttonLayout.getMeasuredWidth();
        if (measureWidth == 0) {
            measureWidth = buttonLayout.getWidth();
        }
        PreferenceHelper.getInstance(context).putInt("KEY_WIDTH_SAVED", measureWidth);
    }

    private void handleTouchRelease(MotionEvent event) {
        // 长按：松开后发起查询或取消
        // 短按：执行语音搜索

        if (callback == null) {
            return;
        }
        // A release under 300 ms is a short press, so 250 ms calls only shortPress. 300 ms or more
        // calls longPress, then either pressUpToQuery or pressUpToCancel depending on where the
        // finger lifted.
        long pressDuration = System.currentTimeMillis() - pressDownTime;
        if (pressDuration < shortPressThresholdMs) {
            callback.shortPress();
        } else {

            callback.longPress();

            if (isOutsideCancelArea(event.getX(), event.getY())) {
                callback.pressUpToQuery();
            } else {
                callback.pressUpToCancel();
            }
        }
    }

    private boolean isOutsideCancelArea(float x, float y) {

        // Coordinates are local to this view, so any y above 0, below the top edge, counts as
        // outside the cancel area and leads to a query.
        if (y > 0) {
            return true;
        }
        // The cancel distance is read from resources on first need and cached in the field.
        if (cancelDistance == 0) {
            cancelDistance = (int) getResources().getDimension(
                    R.dimen.voicesearch_middleware_voice_mic_view_cancel_distance);
        }

        //滑动下面距离
        if (y > getHeight() - cancelDistance) {
            return true;
        }
        // Reaching here means y is at or above the top edge and not greater than height minus
        // cancelDistance. Example: height 100 and distance 150 give a limit of -50, so y of -30
        // returned true above, while y of -80 returns false and cancels.
        return false;
    }

    private void initView() {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot adds children through a multi-argument addView, so the
        // single-argument override below does not redirect them.
        inflater.inflate(R.layout.voicesearch_middleware_voice_button,this,true);
        //加载图像
        this.micIconView = this.findViewById(R.id.iv_btn_view_mic);
        this.buttonLayout = this.findViewById(R.id.rl_btn_view);
        this.micIconView.setClickable(false);
        //背景
        this.updateBackground();
    }


    /**
     *  判断是否为新dialog弹出时的快速滑动事件
     */
    private boolean isQuickSlide(float x, float y) {
        // Only the first detection counts. It sets pressEnabled false, so later moves skip this
        // test and the release is ignored.
        if (this.pressEnabled) {
            final long currentTime = System.currentTimeMillis();
            // 移动时间间隔
            final long durationTime = currentTime - this.lastMoveTime;
            // Y轴位移距离
            final float deltaY = this.lastRawY - y;
            // deltaY is positive for upward motion. A swipe counts as quick when it comes within
            // 300 ms of the press at 2 px per ms or faster; 40 px up in 15 ms is about 2.7 px per
            // ms. A zero interval never counts.
            if ((durationTime > 0) && ((currentTime - this.pressDownTime) < shortPressThresholdMs)
                    && ((deltaY / durationTime) >= quickSlideSpeed)) {
                this.pressEnabled = false;
                return true;
            }
        }
        return false;
    }

    // -----------update background-----------

    public void updateBackground() {

        // Returns early if the layout has not been found yet. A theme that applies stops here;
        // otherwise the default background drawable is set.
        if (buttonLayout == null) {
            return;
        }
        // 主题配置
        if (ThemeConfig.getInstance().isThemeEnabled(getContext())
                && ThemeConfig.getInstance().applyBackgroundTheme(getContext(), "mms_bottom_outerbtn_bg", buttonLayout)) {
            return;
        }

        buttonLayout.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.mms_voice_button_background_normal));
    }

    // -----------内部View得布局新增-----------

    /**
     * 将子View居中添加到按钮布局中
     */
    @Override
    public void addView(View v) {
        // Only this single-argument overload is redirected. The view is centered inside
        // buttonLayout, and it is dropped if buttonLayout is not yet set.
        if (buttonLayout != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.buttonLayout.addView(v, -1, params);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        VoiceLog.info(logTag, "onAttachedToWindow");

        if (this.callback != null) {
            // The callback hears attach and detach; on detach it is told before super runs.
            this.callback.onAttachedToWindow();
        }

        if (this.micIconView == null) {
            this.micIconView = this.findViewById(R.id.iv_btn_view_mic);
        }

        // Same pattern as the icon view: a fresh Handler each attach reapplies the background on
        // message 1543 and is unregistered on detach.
        Handler configHandler = new Handler(){
            @Override
            public void handleMessage(Message m){
                switch (m.what){
                    // 主题更换事件
                    case 1543:
                        updateBackground();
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

        VoiceLog.info(logTag, "onDetachedFromWindow");
        if (this.callback != null) {
            this.callback.onDetachedFromWindow();
        }
        super.onDetachedFromWindow();
        // 注销主题更换
        EventCenter.getInstance().unregister(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view still consumes every event, so none reach views beneath it.
        if (!this.isEnabled()) {
            return true;
        }
        // 限制频繁捕获触摸的时间间隔
        long diff = System.currentTimeMillis() - this.pressDownTime;
        // A new down within 600 ms of the previous press start is rejected by returning false, so
        // the rest of that gesture is not delivered here. For example, a second tap 400 ms after
        // the first is ignored.
        if ((event.getAction() == MotionEvent.ACTION_DOWN) && (diff < 600) && (diff > 0)) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            {
                // Move time and Y start at the press, so the first move measures speed from the
                // down event.
                lastMoveTime = pressDownTime = System.currentTimeMillis();
                lastRawY = event.getRawY();
                this.pressEnabled = true;

                saveViewWidth(getContext());
                // 录音
                if (this.callback != null) {
                    this.callback.pressDown();
                }

                break;
            }

            case MotionEvent.ACTION_MOVE:
            {
                if (isQuickSlide(event.getRawX(), event.getRawY())) {
                    VoiceLog.info(logTag, "isQuickSlide");
                    if (this.callback != null) {
                        this.callback.quickSlide();
                    }
                    // Because the down was already consumed, returning false here does not stop
                    // later events of this gesture; they are simply handled with pressEnabled now
                    // false.
                    return false;
                }
                this.lastMoveTime = System.currentTimeMillis();
                this.lastRawY = event.getRawY();

                if (callback != null) {
                    // Uses local coordinates and the same test as handleTouchRelease, so showing
                    // or hiding the cancel view matches the query or cancel decision made on
                    // release.
                    if (isOutsideCancelArea(event.getX(), event.getY())) {
                        callback.pressMoveToHideCancelView();
                    } else {
                        callback.pressMoveToShowCancelView();
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            // A cancel is handled like a lift, so a cancelled long press still ends as query or
            // cancel using the event's coordinates. After a quick slide, pressEnabled is false and
            // nothing is reported.
            case MotionEvent.ACTION_UP:
            {
                //取消或者手指松开
                if (!this.pressEnabled) {
                    break;
                }
                handleTouchRelease(event);
                break;
            }
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (callback != null) {
            // Forwards every visibility change, including changes caused by an ancestor.
            callback.onVisibilityChange(visibility);
        }
    }

    public void setVoiceSearchMicViewCallBack(MicTouchCallback callback){
        this.callback = callback;
    }
}
