/*
 * Reacts to connectivity-change broadcasts by checking whether Wi-Fi is connected and, if it is
 * not, whether the mobile network is. Only when one of them is connected does it call
 * VoiceBackUtil.onNetworkConnected. A disconnection produces no call.
 */
package com.wellelor.voiceback.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.wellelor.voiceback.VoiceBackUtil;

public class ConnectionChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null)
			return;
		// 判断是否有网络连接

		String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			android.net.NetworkInfo.State wifi = manager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			// Either network alone is enough. Mobile is checked only when Wi-Fi is not CONNECTED.
			boolean isNetworkConnected = false;
			if (android.net.NetworkInfo.State.CONNECTED == wifi) {
				isNetworkConnected = true;
			} else {
				// A device without a mobile radio has no mobile network info.
				android.net.NetworkInfo mobile = manager.getNetworkInfo(
						ConnectivityManager.TYPE_MOBILE);
				if (mobile != null && android.net.NetworkInfo.State.CONNECTED == mobile.getState()) {
					isNetworkConnected = true;
				}
			}
			if (isNetworkConnected) {
				VoiceBackUtil.onNetworkConnected(context);
			}

		}
	}
}
