package com.baidu.voicesearchsdk.api;

import android.content.Context;

/**
 * Callbacks from the voice search UI. executeWiseSearch returns true when the SDK should also run
 * its default search for the query.
 */
public interface IVoiceSearchCallback {

    /**
     * 搜索结果浮层识别顶部公共参数, 默认传空字符串就好
     */
    String getCommonParams();

    /**
     * 当语音输入的结果,在输入框上展示时候的回调
     * @param query : 识别出的结果
     */
    void onInputMethodExecute(String query);


    /**
     * 客户端点击识别里面的词条, 进行点击搜索时候的回调
     * @param query: 识别词条
     */
    void doRecognitionItem(Context context, String query);


    /**
     * 点击搜索时候的回调.(如果点击搜索时使用语音上屏的内容,需要调用此接口来搜索)
     * @param context
     * @param yype  yype参数为导航,智能结果webview里面的小尾巴传递参数的地方.要原样传递
     * @return boolean 是否需要执行默认行为(搜索q对应的默认服务)
     */
    boolean executeWiseSearch(Context context, String yype);

}
