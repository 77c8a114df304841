package com.wellelor.turorial;

/**
 * Passes each gesture to the lesson on screen.
 */
class ActivityGestureCallback implements GestureCallback {

	private final AccessibilityTutorialActivity activity;

	ActivityGestureCallback(AccessibilityTutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGesture(int gestureId) {
		((TutorialModule) activity.viewAnimator.getCurrentView()).onGesture(gestureId);
	}
}
