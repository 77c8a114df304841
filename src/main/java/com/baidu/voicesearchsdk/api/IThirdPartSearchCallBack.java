package com.baidu.voicesearchsdk.api;

import android.content.Context;

/**
 * 第三方搜索回调, 需要实现
 */
public interface IThirdPartSearchCallBack {

    /**
     * 参数透传,由yype,要求传给第三方服务器
     * @param yype :server返回的yype参数
     * @return boolean 是否需要执行默认行为(搜索q对应的默认服务)
     */
	boolean executeThirdSearch(Context context, String yype);
}
