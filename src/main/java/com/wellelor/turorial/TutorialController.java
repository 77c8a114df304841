package com.wellelor.turorial;

import android.content.Context;

import com.wellelor.voiceback.SpeechController;

/**
 * Speaks the lessons' instructions and hands the reported gestures to the gesture callback.
 */
public class TutorialController {

	private final SpeechController speechController;
	private GestureCallback gestureCallback;

	public TutorialController(Context context) {
		speechController = new SpeechController(context);
	}

	public void setGestureCallback(GestureCallback gestureCallback) {
		this.gestureCallback = gestureCallback;
	}

	void onGesture(int gestureId) {
		if (gestureCallback != null) {
			gestureCallback.onGesture(gestureId);
		}
	}

	void speak(CharSequence text) {
		speechController.speak(text, SpeechController.QUEUE_FLUSH, 0);
	}

	/** Stops the instruction being spoken. */
	public void interrupt() {
		speechController.stop();
	}

	public void shutdown() {
		speechController.shutdown();
	}
}
