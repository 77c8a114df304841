/*
 * Bridges touch gestures on a VoiceSearchMicView to the rest of the SDK: the view reports presses,
 * slides and window attachment to this controller, which turns each gesture into an EventCenter
 * message tagged with the fragment controller's hash code, and also calls the fragment controller
 * and a MicrophoneControllerCallback directly. Both collaborators are held weakly and replaced by
 * no-op objects once gone, so the getters never return null. Attaching the view registers handlers
 * that enable or disable the mic; detaching unregisters by this controller as owner.
 */
package com.baidu.voicesearchsdk.view.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.voicesearchsdk.api.MicTouchCallback;
import com.baidu.voicesearchsdk.event.EventCenter;
import com.baidu.voicesearchsdk.utils.VoiceLog;
import com.baidu.voicesearchsdk.view.VoiceSearchMicView;
import com.baidu.voicesearchsdk.view.api.MicrophoneControllerCallback;
import com.baidu.voicesearchsdk.view.controller.api.IMicrophoneController;
import com.baidu.voicesearchsdk.view.controller.api.ISmallUpScreenFragmentController;

import java.lang.ref.WeakReference;
import java.util.Map;

public class MicrophoneController implements MicTouchCallback, IMicrophoneController {

    private static final String TAG = "MicrophoneController";

    public static final String VALUE_HOME_MENU = "home";
    public static final String VALUE_FEED_MENU = "feed";
    public static final String VALUE_LANDING_PAGE_MENU = "land";
    public static final String VALUE_RESULT_MENU = "searchResult";

    /**
     * Key under which the voice-from string is read from the constructor's param map and written
     * into the short-press message Bundle.
     */
    public static final String KEY_VOICE_FROM = "voiceFrom";
    public static final String KEY_ANIMATION_DURATION = "animationDuration";

    protected Context mContext;
    /**
     * Weak references, so this controller never keeps the fragment controller or callback alive;
     * read them only through the getters, which return no-op objects when a reference is unset or
     * cleared.
     */
    private WeakReference<ISmallUpScreenFragmentController> mWeakSmallUpScreenFragmentController;
    private WeakReference<MicrophoneControllerCallback> mWeakMicrophoneControllerCallback;

    protected VoiceSearchMicView mVoiceSearchMicView;
    protected String mCurrentVoiceFrom;

    private boolean mIsMicIconAttached = false;

    public MicrophoneController(Context context, ISmallUpScreenFragmentController smallUpScreenFragmentController) {
        this(context, smallUpScreenFragmentController, null);
        mVoiceSearchMicView = new VoiceSearchMicView(context);
        mVoiceSearchMicView.setVoiceSearchMicViewCallBack(this);
    }

    public MicrophoneController(Context context, ISmallUpScreenFragmentController smallUpScreenFragmentController,
                                Map<String, Object> param) {
        // Only the application context is stored, so the controller does not hold an Activity; the
        // mic view below still gets the original context.
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        mVoiceSearchMicView = new VoiceSearchMicView(context);
        mVoiceSearchMicView.setVoiceSearchMicViewCallBack(this);

        if (smallUpScreenFragmentController != null) {
            this.mWeakSmallUpScreenFragmentController = new WeakReference<>(smallUpScreenFragmentController);
        }

        // The value is kept only when it is a non-null String: {voiceFrom: "feed"} sets "feed",
        // while {voiceFrom: 5} leaves the field null until voiceFromWillChange sets it.
        if (param != null && param.containsKey(KEY_VOICE_FROM)) {
            Object voiceFrom =  param.get(KEY_VOICE_FROM);
            if (voiceFrom != null && voiceFrom instanceof String) {
                mCurrentVoiceFrom = String.valueOf(voiceFrom);
            }
        }

        VoiceLog.info(TAG, "MicrophoneController");
    }


    private MicrophoneControllerCallback getMicrophoneControllerCallback() {
        if (mWeakMicrophoneControllerCallback != null) {
            MicrophoneControllerCallback callback = mWeakMicrophoneControllerCallback.get();
            if (callback != null) {
                return callback;
            }
        }

        return new NoOpMicrophoneCallback();
    }

    ISmallUpScreenFragmentController getSmallUpScreenFragmentController() {

        if (mWeakSmallUpScreenFragmentController != null) {
            ISmallUpScreenFragmentController controller = mWeakSmallUpScreenFragmentController.get();
            if (controller != null) {
                return controller;
            }
        }

        return new NoOpSmallUpScreenController();
    }

    /**
     * Builds a handler on the calling thread's looper and subscribes it to two message ids: 1569
     * disables the mic view and 1570 enables it, each skipped when the view is null.
     */
    private void registerNotification() {
        Handler h = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1569:
                        VoiceLog.debug(TAG, "registerNotification receive SET_OUTER_BTN_DISABLE");
                        if (mVoiceSearchMicView == null) {
                            break;
                        }

                        mVoiceSearchMicView.setEnabled(false);
                        break;
                    case 1570:
                        VoiceLog.debug(TAG, "registerNotification receive SET_OUTER_BTN_ENABLE");
                        if (mVoiceSearchMicView == null) {
                            break;
                        }

                        mVoiceSearchMicView.setEnabled(true);
                        break;
                }
            }
        };

        // register event
        EventCenter.getInstance().register(this, h, 1569);
        EventCenter.getInstance().register(this, h, 1570);

        VoiceLog.info(TAG, "注册了接收消息中心的通知");
    }

    /**
     * Unregisters by owner, the same owner key that registerNotification and pressDown pass to
     * register.
     */
    private void unRegisterNotification() {
        EventCenter.getInstance().unregister(this);
    }


    @Override
    public void destroy() {

    }

    /**
     * 返回图标在View类型
     */
    @Override
    public FrameLayout getMicrophoneView() {
        return getVoiceSearchMicView();
    }

    public VoiceSearchMicView getVoiceSearchMicView() {
        return mVoiceSearchMicView;
    }

    /**
     * Only a weak reference is kept, so the caller must hold the callback strongly; once it is
     * collected, calls go to the no-op callback.
     */
    public void setMicrophoneControllerCallback(MicrophoneControllerCallback callback) {
        this.mWeakMicrophoneControllerCallback = new WeakReference<>(callback);
    }

    /**
     * Each gesture message carries the fragment controller's hash code in obj; with no live
     * controller, the hash code of a freshly created no-op object is sent.
     */
    @Override
    public void pressUpToCancel() {
        Message msg = Message.obtain();
        msg.what = 1540;
        msg.obj = getSmallUpScreenFragmentController().hashCode();
        EventCenter.getInstance().send(msg);
    }

    @Override
    public void pressUpToQuery() {
        Message msg = Message.obtain();
        msg.what = 1541;
        msg.obj = getSmallUpScreenFragmentController().hashCode();
        EventCenter.getInstance().send(msg);
    }

    @Override
    public void pressMoveToShowCancelView() {
        Message msg = Message.obtain();
        msg.what = 1537;
        msg.obj = getSmallUpScreenFragmentController().hashCode();
        EventCenter.getInstance().send(msg);
    }

    @Override
    public void pressMoveToHideCancelView() {
        Message msg = Message.obtain();
        msg.what = 1538;
        msg.obj = getSmallUpScreenFragmentController().hashCode();
        EventCenter.getInstance().send(msg);
    }

    /**
     * The only gesture message that also carries the current voice-from value, in a Bundle under
     * KEY_VOICE_FROM; the value is null if none was ever set.
     */
    @Override
    public void shortPress() {
        VoiceLog.debug(TAG, "shortPress");
        Message msg = Message.obtain();
        msg.what = 1539;
        msg.obj = getSmallUpScreenFragmentController().hashCode();

        Bundle bundle = new Bundle();
        bundle.putString(KEY_VOICE_FROM, mCurrentVoiceFrom);
        msg.setData(bundle);

        EventCenter.getInstance().send(msg);
    }

    /**
     * Passes the press time to the fragment controller directly rather than by message, then
     * registers a handler so that a later 1574 message triggers the callback's onPressDown; each
     * call registers another handler under this owner.
     */
    @Override
    public void pressDown() {
        long pressDownTimeInMills = System.currentTimeMillis();

        getSmallUpScreenFragmentController().pressDownActionFromOut(pressDownTimeInMills);

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(1574 == msg.what) {
                    getMicrophoneControllerCallback().onPressDown();
                }
            }
        };

        EventCenter.getInstance().register(this, handler, 1574);
    }

    /**
     * The long press is both broadcast as message 1544 and reported straight to the callback, in
     * that order.
     */
    @Override
    public void longPress() {
        VoiceLog.debug(TAG, "longPress");

        Message msg = Message.obtain();
        msg.what = 1544;
        msg.obj = getSmallUpScreenFragmentController().hashCode();
        EventCenter.getInstance().send(msg);
        getMicrophoneControllerCallback().onLongPress();
    }

    @Override
    public void quickSlide() {
        Message msg = Message.obtain();
        msg.what = 1542;
        msg.obj = getSmallUpScreenFragmentController().hashCode();
        EventCenter.getInstance().send(msg);
    }

    /**
     * 切换成Gone和visible是的回调
     */
    @Override
    public void onVisibilityChange(int visibility) {
        if (getSmallUpScreenFragmentController() != null) {
            getSmallUpScreenFragmentController().onMicViewVisibilityChanged(visibility);
        }

        // Becoming visible re-enables the view, undoing a disable from message 1569; hiding leaves
        // the enabled state unchanged.
        if (visibility == View.VISIBLE) {
            VoiceLog.warning(TAG, "onVisibilityChange show");
            if(mVoiceSearchMicView != null) {
                mVoiceSearchMicView.setEnabled(true);
            }
        }
    }

    /**
     * Maps the hint to VISIBLE or INVISIBLE, never GONE, then follows the same path as
     * onVisibilityChange.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        VoiceLog.debug(TAG, "setUserVisibleHint visible = " + isVisibleToUser);
        int visibility = isVisibleToUser ? View.VISIBLE : View.INVISIBLE;
        if(getSmallUpScreenFragmentController() != null) {
            getSmallUpScreenFragmentController().onMicViewVisibilityChanged(visibility);
        }

        if (visibility == View.VISIBLE) {
            VoiceLog.warning(TAG, "onVisibilityChange show");
            if(mVoiceSearchMicView != null) {
                mVoiceSearchMicView.setEnabled(true);
            }
        }
    }


    @Override
    public void voiceFromWillChange(String voiceFrom, Map<String, Object> param) {
        mCurrentVoiceFrom = voiceFrom;
    }

    public boolean isMicIconAttached() {
        return mIsMicIconAttached;
    }

    /**
     * The flag is set and the fragment controller and callback are told before the enable/disable
     * handlers are registered.
     */
    @Override
    public void onAttachedToWindow() {
        mIsMicIconAttached = true;

        VoiceLog.warning(TAG, "onAttachedToWindow");

        getSmallUpScreenFragmentController().onMicViewAttachFromWindow();

        getMicrophoneControllerCallback().onMicAttached();

        registerNotification();
    }

    /**
     * Mirrors attachment, except that the MicrophoneControllerCallback is not notified.
     */
    @Override
    public void onDetachedFromWindow() {
        mIsMicIconAttached = false;

        VoiceLog.warning(TAG, "onDetachedFromWindow");

        getSmallUpScreenFragmentController().onMicViewDetachedFromWindow();

        unRegisterNotification();
    }


    /**
     * Returned when no callback was set or it has been collected, so callers need no null checks.
     */
    private static class NoOpMicrophoneCallback implements MicrophoneControllerCallback {

        @Override
        public void onMicAttached() {

        }

        @Override
        public void onLongPress() {

        }

        @Override
        public void onPressDown() {
        }
    }

    /**
     * Returned when the fragment controller reference is unset or cleared; every method does
     * nothing, and onBackPressed returns false.
     */
    private class NoOpSmallUpScreenController implements ISmallUpScreenFragmentController {

        @Override
        public void clearJsMapping() {

        }

        @Override
        public boolean onBackPressed() {
            return false;
        }

        @Override
        public void pressDownActionFromOut(long cachedTime) {

        }

        @Override
        public void onMicViewAttachFromWindow() {

        }

        @Override
        public void onMicViewDetachedFromWindow() {

        }

        @Override
        public void onMicViewVisibilityChanged(int visibility) {

        }


    }
}
