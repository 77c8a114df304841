/*
 * Inflates the mic button layout into this FrameLayout and keeps its background, icon and text
 * children for subclasses. While enabled, onTouchEvent drops repeat presses and records the press
 * time. On move, release or cancel it compares the finger's screen position with the view's top
 * edge, and the time since the press, to pick a callback. The setters change the child views
 * directly.
 */
package com.baidu.voicesearchsdk.view.smallupview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.voicesearchsdk.R;
import com.baidu.voicesearchsdk.utils.VoiceLog;
import com.baidu.voicesearchsdk.view.api.VoiceSearchCallback;

/**
 * Press-and-hold mic button that turns touches into VoiceSearchCallback events (down, click, up,
 * slide-to-cancel) while it is enabled. It hosts the icon, background and text of the inflated
 * layout.
 */
public class VoiceSearchMicView extends FrameLayout {

    private static final String TAG = "VoiceSearchMicView";

    /**
     * Application context, not the one passed in; the layout is inflated with it.
     */
    protected Context context;

    /**
     * 按下到抬起判定为点击的时间阈值（毫秒）
     */
    private static final long CLICK_THRESHOLD_MS = 500;

    protected RelativeLayout micBackground;
    protected ImageView micIcon;
    protected TextView textView;

    /**
     * 防抖辅助变量<br>
     *   记录手指按下的时间
     */
    protected long lastDownTime;

    /**
     * 取消识别的上滑距离（像素）
     */
    private int cancelDistance;

    /**
     * A new Rect replaces this on every isPointInside call.
     */
    private Rect hitRect = null;
    /**
     * May be null; every callback call checks it first, so without a callback touches are consumed
     * with no effect.
     */
    protected VoiceSearchCallback callback;

    public VoiceSearchMicView(Context context) {
        super(context);
        this.context = context.getApplicationContext();
        init();
    }

    public VoiceSearchMicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context.getApplicationContext();
        init();
    }

    public VoiceSearchMicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context.getApplicationContext();
        init();
    }

    /**
     * The view starts disabled, so no touch reaches the callback until something enables it. The
     * cancel distance is the dimension in pixels, truncated to int.
     */
    private void init() {
        LayoutInflater.from(context).inflate(R.layout.mms_voice_voice_button_view_layout, this, true);
        cancelDistance = (int) getResources().getDimension(R.dimen.mms_voice_mic_view_cancel_distance);

        micIcon      = findViewById(R.id.iv_btn_view_mic);
        textView     = findViewById(R.id.tv_btn_view);
        micBackground = findViewById(R.id.rl_btn_view);

        micIcon.setClickable(false);
        this.setEnabled(false);
    }

    /**
     * 手指抬起时的处理
     * @param event
     *          触屏事件
     */
    private void handleTouchUp(MotionEvent event) {
        // Outside the cancel line the release means onCancel. Inside it, the time since the press
        // picks the event. Example: press at 1000 ms and release at 1300 ms gives 300 < 500, so
        // onMicClick. A release at 1700 ms gives onMicUp.
        if(callback != null) {
            if (!isPointInside(this, event.getRawX(), event.getRawY())) {
                //取消识别
                callback.onCancel();
            } else {
                if (System.currentTimeMillis() - lastDownTime < CLICK_THRESHOLD_MS) {
                    callback.onMicClick();
                } else {
                    callback.onMicUp();
                }
            }
        }
    }

    /**
     * Only the view's top edge on screen decides; x is ignored. Example: top at 1000 px and
     * cancelDistance 100 put the line at 900, so y = 950 counts as inside and y = 899 as outside.
     */
    private boolean isPointInside(View view, float x, float y) {
        view.getDrawingRect(hitRect = new Rect());

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        hitRect.left   = location[0];
        hitRect.top    = location[1];
        hitRect.right  += location[0];
        hitRect.bottom += location[1];

        //cancelDistance表示取消识别需上滑的距离
        return y > hitRect.top - cancelDistance;
    }


    /**
     * 释放尽可能多的图片资源
     */
    public void releaseImages() {
        // After this the children show nothing until a setter or status update assigns drawables
        // again.
        if (micIcon != null) {
            micIcon.setImageDrawable(null);
        }
        if (micBackground != null) {
            micBackground.setBackgroundDrawable(null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled button, as after construction, takes no touch and reports none.
        if (!isEnabled()) {
            return false;
        }
        //防抖：距上次按下600毫秒内的按下事件被过滤
        long currentTime = System.currentTimeMillis();
        // lastDownTime starts at 0, so the first press always passes. A zero or negative gap, as
        // when the wall clock moves back, also passes.
        long elapseTime = currentTime - lastDownTime;
        // Returning false for a filtered ACTION_DOWN means the view gets no further events of that
        // gesture, so no up or cancel callback follows it.
        if (event.getAction() == MotionEvent.ACTION_DOWN &&
                elapseTime < 600 && elapseTime > 0) {
            VoiceLog.i(TAG, "上屏页面被过滤掉的按钮事件" + event.getAction());
            return false;
        }
        // getAction is compared directly, so a second finger's pointer actions land in default and
        // are consumed without callbacks.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                handleTouchUp(event);
                break;
            case MotionEvent.ACTION_DOWN:
                // The press time is recorded whether or not a callback is set, so debouncing and
                // click timing still work once one is attached.
                lastDownTime = System.currentTimeMillis();
                if(callback != null) {
                    callback.onMicDown();
                }
                break;
            // A cancel within 500 ms of the press reports only onQuickCancel. A later one is
            // handled like a release at the event's position. Example: press at 1000 ms, cancel at
            // 1300 ms gives onQuickCancel; a cancel at 1600 ms goes to handleTouchUp.
            case MotionEvent.ACTION_CANCEL:
                if(callback != null) {
                    //按下后很快收到cancel时按点击情况单独处理
                    if (System.currentTimeMillis() - lastDownTime < CLICK_THRESHOLD_MS) {
                        callback.onQuickCancel();
                        break;
                    }
                }
                handleTouchUp(event);
                break;
            // Runs on every move event, so onMoveToCancel or onMoveBack is reported repeatedly,
            // not only when the finger crosses the line. The case then falls into default.
            case MotionEvent.ACTION_MOVE:
                if (callback != null) {
                    if (!isPointInside(this, event.getRawX(), event.getRawY())) {
                        callback.onMoveToCancel();
                    } else {
                        callback.onMoveBack();
                    }
                }
            default:
                break;
        }

        // True for every event that passed the filter, so the view keeps receiving the gesture.
        return true;
    }


    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    /**
     * 设置麦克风中心图片
     */

    public void setImgViewResource(int resId) {
        micIcon.setImageResource(resId);
    }

    public void setImgViewResource(Bitmap bitmap) {
        micIcon.setImageBitmap(bitmap);
    }

    public void setImgViewResource(Drawable drawable) {
        micIcon.setImageDrawable(drawable);
    }

    /**
     * 设置麦克风背景颜色，参数为颜色资源id<br>
     */
    public void setMicViewBackgroundColor(int colorResId) {
        // colorResId is a resource id resolved here to a color value, and it colors micBackground,
        // not this view.
        if (micBackground != null) {
            micBackground.setBackgroundColor(this.getResources().getColor(colorResId));
        }
    }

    public void setMicViewBackgroundResource(int resId) {
        if (micBackground != null) {
            micBackground.setBackgroundResource(resId);
        }
    }

    /**
     * 设置按钮下方文字<br>
     */
    public void setTextViewText(int resId) {
        // Unlike the String overload, this doesn't touch visibility, so a label hidden by an empty
        // string stays hidden.
        textView.setText(this.getResources().getString(resId));
    }

    /**
     * 设置按钮下方文字，为空时隐藏<br>
     */
    public void setTextViewText(String text) {
        // Null or empty hides the label instead of showing blank text. Any other text makes it
        // visible again.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置按钮下方文字颜色
     */
    public void setTextViewTextColor(int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    /**
     * 设置回调
     */
    public void setVoiceSearchMicViewCallBack(VoiceSearchCallback callback) {
        this.callback = callback;
    }

    /**
     * getLayoutParams returns null until params are set, for example by adding the view to a
     * parent. The width applies on the next layout pass.
     */
    public void setWidth(int width) {
        this.getLayoutParams().width = width;
        this.requestLayout();
    }
}
