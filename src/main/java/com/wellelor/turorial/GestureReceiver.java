package com.wellelor.turorial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the gestures the screen reader broadcasts: a beep, then the gesture goes to the lesson.
 */
class GestureReceiver extends BroadcastReceiver {

	/** The extra of com.wellelor.action.NOTIFY_GESTURE holding the gesture id. */
	static final String EXTRA_GESTURE_ID = "gesture_id";

	private final AccessibilityTutorialActivity activity;

	GestureReceiver(AccessibilityTutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.soundPool.play(activity.soundId, 1, 1, 1, 0, 1);
		activity.getModuleController().onGesture(intent.getIntExtra(EXTRA_GESTURE_ID, 0));
	}
}
