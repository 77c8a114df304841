/*
 * Turns connectivity broadcasts into connected/disconnected callbacks and reports only changes.
 * The constructor records the current state. onReceive ignores the first connectivity broadcast,
 * then compares each later one with the stored state. It updates the state and notifies the
 * listener only when the two differ.
 */
package com.baidu.voicesearchsdk.voice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.baidu.voicesearchsdk.utils.Tools;

public class NetWorkBroadcastReceiver extends BroadcastReceiver{
	
	private static final int STATE_CONNECTED = 1;
	
	private static final int STATE_DISCONNECTED = -1;
	
	public interface NetworkStateListener{
		/** true:链接状态；false:断开状态 */
		void onNetworkChanged(boolean isConnected);
	}
	
	/** 第一次不接收变化事件 */
	protected boolean skipFirstEvent = true;

	/** 0:初始状态;1:链接状态;-1:断开状态; */
	private int networkState = 0;
	
	private NetworkStateListener listener;
	
	/**
	 * Seeds networkState from the live connection, so after construction it holds 1 or -1 rather
	 * than the initial 0.
	 */
	public NetWorkBroadcastReceiver(Context context, NetworkStateListener l) {
		listener = l;
		if (Tools.isNetworkConnected(context)) {
			networkState = STATE_CONNECTED;
		} else {
			networkState = STATE_DISCONNECTED;
		}
	}
	
	/**
	 * @param isNetworkConnected true:链接状态；false:断开状态
	 * @param state 0:初始状态;1:链接状态;-1:断开状态;
	 * @return true:无变化false:状态改变
	 */
	private boolean isSameState(boolean isNetworkConnected,int state) {
		// Returns false, meaning changed, when the stored state is 0 or differs. For example,
		// connected (temp 1) against a stored -1 returns false and triggers a callback.
		int temp;
		if (isNetworkConnected) {
			temp = STATE_CONNECTED;
		} else {
			temp = STATE_DISCONNECTED;
		}
		
		if (state == 0 || temp == 0) {
			return false;
		} else if (temp == state) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			// The first matching broadcast is consumed without any comparison, and the flag is
			// cleared so that later ones are checked.
			if(skipFirstEvent){
				skipFirstEvent = false;
				return;
			}
			boolean isNetworkConnected = Tools.isNetworkConnected(context);
			boolean isSameState = isSameState(isNetworkConnected, networkState);
			// With no listener the stored state is not updated either, so it stays at the
			// constructor's value.
			if (listener != null && !isSameState) {
				if (isNetworkConnected) {
					networkState = STATE_CONNECTED;
					listener.onNetworkChanged(true);
				} else {
					networkState = STATE_DISCONNECTED;
					listener.onNetworkChanged(false);
				}
			}
		}
	}

}
