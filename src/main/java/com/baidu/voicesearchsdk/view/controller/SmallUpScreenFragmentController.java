/*
 * Drives the small up-screen voice search panel for a host that supplies an activity, a parent
 * layout and parameters through a weakly held callback. An outer press records its time and starts
 * a search, either by adding a SmallUpScreenFragment to the host's back stack under STACK_NAME or,
 * when the host does not support fragments, by launching VoiceSearchShellActivity in a new task.
 * While the fragment's mic view is attached, EventCenter messages addressed to this controller are
 * forwarded to the fragment as release, auto-listen and quick slide-up actions. Back presses and
 * finishFragment pop that same back-stack entry, and view preloading is posted to a background
 * task from the constructor.
 */
package com.baidu.voicesearchsdk.view.controller;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.baidu.voicesearchsdk.VoiceSearchManager;
import com.baidu.voicesearchsdk.preload.ViewPreloader;
import com.baidu.voicesearchsdk.api.IVoiceSearchFragmentControllerCallback;
import com.baidu.voicesearchsdk.jscommand.JsMappingManager;
import com.baidu.voicesearchsdk.event.EventCenter;
import com.baidu.voicesearchsdk.utils.Tools;
import com.baidu.voicesearchsdk.utils.VoiceLog;
import com.baidu.voicesearchsdk.utils.DelayedTask;
import com.baidu.voicesearchsdk.utils.TimeUtils;
import com.baidu.voicesearchsdk.utils.TaskScheduler;
import com.baidu.voicesearchsdk.view.api.SmallUpScreenFragmentCallback;
import com.baidu.voicesearchsdk.view.controller.api.ISmallUpScreenFragmentController;
import com.baidu.voicesearchsdk.view.smallupview.SmallUpScreenRootView;
import com.baidu.voicesearchsdk.view.smallupview.SmallUpScreenView;
import com.baidu.voicesearchsdk.view.smallupview.UpScreenMicView;
import com.baidu.voicesearchsdk.view.smallupview.VoiceSearchShellActivity;
import com.baidu.voicesearchsdk.view.smallupview.SmallUpScreenFragment;
import com.baidu.voicesearchsdk.voice.VoiceRecognitionManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class SmallUpScreenFragmentController implements SmallUpScreenFragmentCallback, ISmallUpScreenFragmentController {
    private static final String LOG_TAG = "SmallUpScreenFragmentController";
    //当前显示的小上屏fragment
    private WeakReference<SmallUpScreenFragment> fragmentRef;
    /**
     * JSON string merged into the fragment and shell-activity bundles before the host's dynamic
     * params.
     */
    private String staticParams;//静态资源参数
    /**
     * Held weakly so the controller does not keep the host alive; getCallback swaps in
     * NullVoiceSearchFragmentCallback once it is cleared.
     */
    private WeakReference<IVoiceSearchFragmentControllerCallback> callbackRef;
    private HashMap<String, String> paramsCache;
    //用户按下的时间
    private long pressDownTime;
    //回退栈中的名字
    private static final String STACK_NAME = "SmallUpScreenFragmentInStackName";
    //Fragment设置的tag名
    public static final String FRAGMENT_TAG = "SmallUpScreenFragmentTagName";


    /**
     * A SmallUpScreenFragment already registered under FRAGMENT_TAG in the host's FragmentManager
     * gets this controller as its callback again, so events from a restored fragment reach this
     * new controller.
     */
    public SmallUpScreenFragmentController(Context context, String staticParams, IVoiceSearchFragmentControllerCallback callback) {
        this.staticParams = staticParams;
        callbackRef = new WeakReference<>(callback);
        if (getCallback() != null) {
            Activity activity = getCallback().getFragmentActivity();
            if (activity != null) {
                Fragment fragment = activity.getFragmentManager().findFragmentByTag(FRAGMENT_TAG);
                if (fragment != null && fragment instanceof SmallUpScreenFragment) {
                    VoiceLog.e(LOG_TAG, "系统重启,重新设置fragment的callback");
                    ((SmallUpScreenFragment) fragment).setCallback(this);
                }
            }
        }
        // Only the cost of posting is measured here; the preload itself runs later on the async
        // task.
        long startTime = System.currentTimeMillis();
        preloadViewsAsync(context);
        VoiceLog.d(LOG_TAG, "为了异步初始化消耗主线程时间：" + (System.currentTimeMillis() - startTime));
    }

    /**
     * recreate 的方式 重建自身
     */
    private SmallUpScreenFragmentController(Parcel in) {
        // Nothing is read from the parcel, so a rebuilt controller has no static params and no
        // callback; getCallback then returns the null object and startVoiceSearch takes the
        // startShellActivity path.
        VoiceLog.e(LOG_TAG, "重新创建controller :" + this.hashCode());
    }

    //Parcel 重建用
    public static final Parcelable.Creator<SmallUpScreenFragmentCallback> CREATOR
            = new Parcelable.Creator<SmallUpScreenFragmentCallback>() {
        // Pairs with writeToParcel, which writes no data; each unparcel produces a fresh
        // controller through the Parcel constructor.
        @Override
        public SmallUpScreenFragmentCallback createFromParcel(Parcel in) {
            return new SmallUpScreenFragmentController(in);
        }

        @Override
        public SmallUpScreenFragmentCallback[] newArray(int size) {
            return new SmallUpScreenFragmentCallback[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only logs the identity; no state is written.
        VoiceLog.e(LOG_TAG, "writeToParcel:" + hashCode());
    }

    /**
     * Consumes back only when the topmost back-stack entry was added under STACK_NAME for a
     * still-referenced fragment, which then handles it in handleBackPressed; otherwise returns
     * false so the host handles back itself.
     */
    @Override
    public boolean onBackPressed() {
        //1.判断是不是需要隐藏
        if (isInBackStack(getFragment())) {
            if (getFragment() != null) {
                getFragment().handleBackPressed();
            }
            return true;
        }
        return false;
    }

    /**
     * Maps the voiceFrom param to the voiceSearchFrom value: "third" gives 5, anything else,
     * including the "" default when the key is absent, gives 1.
     */
    private int resolveVoiceSearchFrom(String voiceFrom) {
        if ("third".equals(voiceFrom)) {
            return 5;
        } else {
            return 1;
        }
    }

    /**
     * Checks only the topmost entry, so a STACK_NAME entry buried under another transaction counts
     * as not in the stack.
     */
    private boolean isInBackStack(Fragment fragment) {
        if (fragment == null) {
            return false;
        }
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return false;
        }
        int count = activity.getFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            //栈中有元素
            FragmentManager.BackStackEntry entry = activity.getFragmentManager().getBackStackEntryAt(count - 1);
            if (entry != null && STACK_NAME.equals(entry.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Never returns null: a missing or collected callback is replaced by a new
     * NullVoiceSearchFragmentCallback, whose no-op methods make the callers' paths end early.
     */
    private IVoiceSearchFragmentControllerCallback getCallback() {
        if (callbackRef != null) {
            IVoiceSearchFragmentControllerCallback callback = callbackRef.get();
            if (callback != null) {
                return callback;
            }
        }
        return new NullVoiceSearchFragmentCallback();
    }

    /**
     * Null before the first search, after finishFragment clears the reference, and once the
     * fragment has been collected.
     */
    private SmallUpScreenFragment getFragment() {
        if (fragmentRef != null) {
            return fragmentRef.get();
        }
        return null;
    }

    @Override
    public void pressDownActionFromOut(long extraTime) {
        // Starts the timer that the speedtest logs in onEnterFullScreen and onExitFullScreen read.
        TimeUtils.markStart();
        VoiceLog.d(LOG_TAG, "接收到了外部按钮按下事件:" + extraTime);
        // Stored so startFragmentSearch can pass it to the fragment as kPressDownFromOuterTime;
        // the shell activity path does not pass it.
        pressDownTime = extraTime;
        //外部按钮触发发起搜索
        startVoiceSearch();
    }

    @Override
    public void onEnterFullScreen() {
        VoiceLog.d("speedtest", "小上屏页面启动动画开始了:" + TimeUtils.getElapsedTime() + " ms");
    }

    @Override
    public void onExitFullScreen() {
        VoiceLog.d("speedtest", "小上屏页面启动动画结束了:" + TimeUtils.getElapsedTime() + " ms");
    }

    /**
     * A new Handler is built on each call and registered for the three message codes under this
     * controller as key. The no-argument Handler binds to the calling thread's Looper, so this
     * must run on a thread that has one, as the mic view's attach callback on the UI thread does.
     */
    private void registerEventListeners() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                //只处理发给当前controller的消息
                if (msg.obj == null || msg.obj.hashCode() != SmallUpScreenFragmentController.this.hashCode()) {
                    return;
                }
                // Messages reach here only when msg.obj hashes the same as this controller, so
                // events posted for another controller instance are dropped.
                switch (msg.what) {
                    case 1541:

                        //收到了松手发起搜索事件
                        VoiceLog.e(LOG_TAG, "收到了松手发起搜索事件");
                        if (getFragment() != null) {
                            VoiceLog.e(LOG_TAG, "转发了松手发起搜索事件");
                            getFragment().onOuterPressReleased();
                        }
                        break;
                    case 1539:
                        // Code 1539 starts listening in the fragment and reports the short press
                        // to the host with false, unlike notifyMicShortPress which passes true.
                        VoiceLog.i(LOG_TAG, "外部短按触发了自动听音");
                        if (getFragment() != null) {
                            getFragment().startAutoListen();
                        }
                        if (SmallUpScreenFragmentController.this.getCallback() != null) {
                            SmallUpScreenFragmentController.this.getCallback().onMicViewShortPress(false);
                        }
                        break;
                    case 1542:
                        if (getFragment() != null) {
                            getFragment().setQuickSlideUp(true);//更新状态
                        }
                        VoiceLog.e(LOG_TAG, "执行了一次快速上滑");
                        // Quick slide-up closes the screen through finishFragment. That pops
                        // the STACK_NAME entry and calls finishVoiceSearchFragment, and it returns
                        // early if the fragment was already collected.
                        finishFragment(getFragment());
                        break;
                    default:
                }
            }
        };
        // onMicViewDetachedFromWindow passes this same controller to unregister.
        EventCenter.getInstance().register(this, handler, 1539);
        EventCenter.getInstance().register(this, handler, 1541);
        EventCenter.getInstance().register(this, handler, 1542);
    }

    @Override
    public void onMicViewAttachFromWindow() {
        // Tying registration to the mic view's window attachment means the events are handled only
        // while the mic view is attached.
        registerEventListeners();
    }

    @Override
    public void onMicViewDetachedFromWindow() {
        EventCenter.getInstance().unregister(this);
    }

    /**
     * Called from onFragmentDetached; passes true, whereas the auto-listen event passes false.
     */
    private void notifyMicShortPress() {
        if (getCallback() != null) {
            //1.透传了短按事件
            getCallback().onMicViewShortPress(true);
        }
    }

    @Override
    public void onMicViewVisibilityChanged(int visibility) {
        // Both INVISIBLE and GONE count as hidden; becoming visible again is not forwarded.
        if (visibility != View.VISIBLE) {
            //1.不可见的时候，通知fragment
            if (getFragment() != null) {
                getFragment().onMicViewHidden();
            }
        }
    }

    /**
     * A detached fragment has no activity, so the host's activity is used instead to pop the back
     * stack. fragmentRef is cleared only when the pop does not throw, while the host is told
     * through finishVoiceSearchFragment in every case past the null check, even when no activity
     * was found.
     */
    @Override
    public void finishFragment(Fragment fragment) {
        VoiceLog.e(LOG_TAG, "finishFragment");
        //关闭小上屏
        if (fragment == null) {
            return;
        }
        Activity activity = fragment.getActivity();
        if (activity == null) {
            if (getCallback() != null) {
                activity = getCallback().getFragmentActivity();
                if (activity != null) {
                    VoiceLog.e(LOG_TAG, "关闭的小半屏的时候二次获取activiy成功");
                }
            }
        }
        if (activity != null) {
            VoiceLog.e(LOG_TAG, "关闭的时候小半屏activity的id" + activity.hashCode());
            try {
                // POP_BACK_STACK_INCLUSIVE removes the STACK_NAME entry itself along with any
                // entries above it.
                activity.getFragmentManager().popBackStack(STACK_NAME, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                //1.清除引用
                fragmentRef = null;
                VoiceLog.e(LOG_TAG, "关闭了小半屏幕");
            } catch (Exception exception) {
                exception.printStackTrace();
                VoiceLog.e(LOG_TAG, "关闭小半屏幕失败：关闭过程异常");
            }
        } else {
            VoiceLog.e(LOG_TAG, "关闭小半屏幕失败：activity 为空");
        }
        if (getCallback() != null) {
            getCallback().finishVoiceSearchFragment(fragment);
        }
    }

    @Override
    public void clearJsMapping() {
        JsMappingManager.INSTANCE.clear();
    }

    @Override
    public void onFragmentDetached() {
        //1.透传短按事件
        notifyMicShortPress();
    }

    /**
     * 在当前页面中以fragment发起搜索
     */
    private void startFragmentSearch() {
        if (getCallback() == null) {
            return;
        }
        // When isPop is set, the new fragment's commit is posted through TaskScheduler instead of
        // running right away.
        boolean isPop = false;
        Activity activity = getCallback().getFragmentActivity();
        if (activity != null) {
            // Any back-stack entry triggers the pop, but only the STACK_NAME entry and those above
            // it are removed; popBackStack itself runs asynchronously.
            if (activity.getFragmentManager().getBackStackEntryCount() > 0) {
                //栈中有元素
                try {
                    activity.getFragmentManager().popBackStack(STACK_NAME, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    isPop = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //透传参数
            Bundle args = new Bundle();
            VoiceLog.i(LOG_TAG, "static params：" + staticParams);
            // Static params are merged first and dynamic params second, into the same bundle;
            // empty dynamic params are skipped.
            args = Tools.revertJsonStrToBundle(args, staticParams);
            if (getCallback() != null) {
                String dynamicParams = getCallback().getDynamicParams();
                VoiceLog.i(LOG_TAG, "dynamic params：" + dynamicParams);
                if (!TextUtils.isEmpty(dynamicParams)) {
                    args = Tools.revertJsonStrToBundle(args, dynamicParams);
                }
            }
            //1.传递压下时间
            args.putLong("kPressDownFromOuterTime", pressDownTime);
            //2.确定搜索入口
            args.putInt("voiceSearchFrom", resolveVoiceSearchFrom(args.getString("voiceFrom", "")));
            //创建fragment对象
            final SmallUpScreenFragment fragment = new SmallUpScreenFragment();
            //正常弱引用处理
            fragmentRef = new WeakReference<>(fragment);
            // The fragment gets this controller and the merged bundle before any transaction
            // commits, and fragmentRef already points to it, so getFragment returns it from here
            // on.
            fragment.setCallback(this);
            fragment.setParams(args);
            final int parentLayoutId = getCallback().getFragmentParentLayoutId();
            if (isPop) {
                VoiceLog.e(LOG_TAG, "移除了里面的fragment");
                final FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
                transaction.add(parentLayoutId, fragment, FRAGMENT_TAG);
                transaction.addToBackStack(STACK_NAME);
                // Commit, onCommitted and the focus listener run later on the scheduler; until
                // then getFragment returns the uncommitted fragment.
                TaskScheduler.getInstance().post(new DelayedTask() {
                    @Override
                    public boolean execute() {
                        // commitAllowingStateLoss lets the add go through even after the activity
                        // saved its state, at the cost of that saved state not including this
                        // fragment.
                        transaction.commitAllowingStateLoss();
                        fragment.onCommitted();
                        registerWindowFocusListener();
                        return super.execute();
                    }
                }, 1L);
            } else {
                FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
                transaction.add(parentLayoutId, fragment, FRAGMENT_TAG);
                transaction.addToBackStack(STACK_NAME);
                transaction.commitAllowingStateLoss();
                fragment.onCommitted();
                registerWindowFocusListener();
            }
            // Called right away in both branches, so in the deferred branch the host is told
            // before the transaction commits.
            getCallback().startVoiceSearchFragment(getFragment());
        } else {
            VoiceLog.e(LOG_TAG, "按时下获取的activity为Null");
        }
    }

    /**
     * 启动语音搜索
     */
    private void startVoiceSearch() {
        // The host's support flag picks between the in-page fragment and a separate activity; a
        // lost host reports no support and takes the activity path.
        if (getCallback() != null) {
            if (getCallback().isSupportVoiceSearchFragment()) {
                //1.支持fragment，popup 发起搜索
                startFragmentSearch();
            } else {
                //不支持，走单独页面发起搜索
                startShellActivity();
            }
        }
    }

    /**
     * 走单独页面启动语音搜搜
     */

    private void startShellActivity() {
        // This path needs only the application context, so it works without a host activity.
        Context applicationContext = VoiceSearchManager.getApplicationContext();
        if (applicationContext == null) {
            return;
        }
        Intent shellIntent = new Intent(applicationContext, VoiceSearchShellActivity.class);
        Bundle args = new Bundle();
        // Same merge order as startFragmentSearch, but without kPressDownFromOuterTime.
        args = Tools.revertJsonStrToBundle(args, staticParams);
        if (getCallback() != null && !TextUtils.isEmpty(getCallback().getDynamicParams())) {
            args = Tools.revertJsonStrToBundle(args, getCallback().getDynamicParams());
        }
        //2.确定搜索入口
        args.putInt("voiceSearchFrom", resolveVoiceSearchFrom(args.getString("voiceFrom", "")));
        shellIntent.putExtras(args);
        // NEW_TASK is required because startActivity is called on an application context rather
        // than an Activity.
        shellIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        applicationContext.startActivity(shellIntent);
    }

    /**
     * 预加载，异步执行
     */
    public void preloadViewsAsync(final Context context) {
        TaskScheduler.getInstance().postAsync(new DelayedTask() {
            @Override
            public boolean execute() {
                preloadViews();
                return true;
            }
        }, 2L);
    }

    /**
     * 初始化对象
     */
    private void preloadViews() {
        // Warms the recognizer and builds a throwaway root view so its mic and content views
        // initialize once; the view is then stripped of resources and images and not kept.
        ViewPreloader.init();
        VoiceRecognitionManager.preload();
        SmallUpScreenRootView rootView = new SmallUpScreenRootView(VoiceSearchManager.getApplicationContext());
        rootView.setViewCallbacks(null, null);
        //预加载View
        UpScreenMicView micView = rootView.getBottomView();
        if (micView != null) {
            micView.init();
        }
        SmallUpScreenView smallUpScreenView = rootView.getContentView();
        if (smallUpScreenView != null) {
            smallUpScreenView.resetAllViews();
        }
        rootView.getContentView().releaseResources();
        rootView.getBottomView().releaseImages();
    }

    /**
     * Adds a one-shot listener: it removes itself on the first focus change and forwards that
     * change to the current fragment, if any. Each fragment search adds a new one.
     */
    public void registerWindowFocusListener() {
        Activity activity = getCallback().getFragmentActivity();
        if (activity == null || activity.getWindow() == null || activity.getWindow().getDecorView() == null) {
            return;
        }
        final ViewTreeObserver observe = activity.getWindow().getDecorView().getViewTreeObserver();
        if (observe != null) {
            observe.addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    VoiceLog.e(LOG_TAG, "onWindowFocusChanged-" + hasFocus);
                    // Removed before the fragment check, so the listener is dropped even when no
                    // fragment is referenced anymore.
                    observe.removeOnWindowFocusChangeListener(this);
                    if (getFragment() == null) {
                        return;
                    }
                    if (!hasFocus) {
                        getFragment().setWindowFocus(false);
                    } else {
                        getFragment().onWindowFocusGained();
                    }
                }
            });
        }
    }

    /**
     * Null object used by getCallback: it reports no fragment support, no activity, container id 0
     * and no dynamic params, and its start, finish and short-press notices do nothing.
     */
    private static class NullVoiceSearchFragmentCallback implements IVoiceSearchFragmentControllerCallback {
        @Override
        public boolean isSupportVoiceSearchFragment() {
            return false;
        }

        @Override
        public void startVoiceSearchFragment(Fragment fragment) {

        }

        @Override
        public void finishVoiceSearchFragment(Fragment fragment) {

        }

        @Override
        public int getFragmentParentLayoutId() {
            return 0;
        }

        @Override
        public Activity getFragmentActivity() {
            return null;
        }

        @Override
        public void onMicViewShortPress(boolean isAutoRecognize) {

        }

        @Override
        public String getDynamicParams() {
            return null;
        }
    }
}
