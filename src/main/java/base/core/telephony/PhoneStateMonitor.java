package base.core.telephony;

import android.content.Context;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import base.core.telephony.listener.SimPhoneStateListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Listens to the phone state of each SIM slot. One listener a slot: listening again on a slot,
 * with LISTEN_NONE to stop, first removes the listener given before.
 */
public class PhoneStateMonitor {
	private static final String TAG = "PhoneStateMonitor";

	private final Context context;
	private final Map<Integer, SimPhoneStateListener> listeners = new HashMap<>();

	public PhoneStateMonitor(Context context) {
		this.context = context;
	}

	public void listen(SimPhoneStateListener listener, int events, int simSlot) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			SubscriptionInfo info = SubscriptionManager.from(context).getActiveSubscriptionInfoForSimSlotIndex(simSlot);
			if (info != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				manager = manager.createForSubscriptionId(info.getSubscriptionId());
			} else if (simSlot > 0) {
				// No SIM in this slot: only the first slot falls back to the default line.
				return;
			}
			SimPhoneStateListener previous = listeners.put(simSlot, listener);
			if (previous != null) {
				manager.listen(previous, PhoneStateListener.LISTEN_NONE);
			}
			manager.listen(listener, events);
		} catch (SecurityException e) {
			// READ_PHONE_STATE not granted: the phone state stays unheard.
			Log.w(TAG, e);
		}
	}
}
