/*
 * Adapts the platform's phone-state callbacks to one SIM slot: each event goes unchanged to the
 * Callback, with the slot fixed at construction added as the last argument, so one Callback can
 * serve the listeners of several slots.
 */
package base.core.telephony.listener;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

/**
 * The phone state of one SIM slot, handed on to a callback with the slot.
 */
public class SimPhoneStateListener extends PhoneStateListener {

	public interface Callback {
		void onCallStateChanged(int state, String number, int seqNumber);

		void onSignalStrengthsChanged(SignalStrength signalStrength, int slot);
	}

	private final Callback callback;
	private final int slot;

	public SimPhoneStateListener(Context context, Callback callback, int slot) {
		this.callback = callback;
		this.slot = slot;
	}

	@Override
	public void onCallStateChanged(int state, String phoneNumber) {
		// The slot fills the third parameter, seqNumber.
		callback.onCallStateChanged(state, phoneNumber, slot);
	}

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		callback.onSignalStrengthsChanged(signalStrength, slot);
	}
}
