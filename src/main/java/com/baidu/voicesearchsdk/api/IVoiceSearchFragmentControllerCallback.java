/*
 * Host-side contract the SDK uses to decide whether voice search runs in a pop-up Fragment and, if
 * so, which activity and parent layout id hold it, which dynamic parameters it gets, and how the
 * host starts and finishes it. Mic short presses are also reported here.
 */
package com.baidu.voicesearchsdk.api;

import android.app.Activity;
import android.app.Fragment;

public interface IVoiceSearchFragmentControllerCallback {

    /**
     *  【是否使用语音搜索的Fragment(弹出浮层），需要实现】
     */
    boolean isSupportVoiceSearchFragment();

    /**
     *  【语音搜索Fragment的父布局id，需要实现】
     */
    int getFragmentParentLayoutId();

    /**
     *  【语音搜索Fragment中的搜索公共，需要实现】
     */
    String getDynamicParams();

    /**
     * 【语音搜索中处理弹出Fragment的activity，需要实现】
     * @return
     */
    Activity getFragmentActivity();

    /**
     *  【开始语音搜索fragment，需要实现】
     */
    void startVoiceSearchFragment(Fragment fragment);

    /**
     *  【结束语音搜索fragment，需要实现】
     */
    void finishVoiceSearchFragment(Fragment fragment);

    void onMicViewShortPress(boolean isAnimaiton);

}
