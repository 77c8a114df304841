package com.wellelor.turorial;

import android.accessibilityservice.AccessibilityService;

import com.wellelor.voiceback.R;

/**
 * Lesson one: a swipe right, the gesture that moves to the next item, leads on to lesson two.
 */
class FirstLessonModule extends TutorialModule {

	FirstLessonModule(AccessibilityTutorialActivity activity) {
		super(activity, R.layout.tutorial_lesson_1);
	}

	@Override
	void activate() {
		showInstructions(R.string.tutorial_lesson_1_text);
	}

	@Override
	void onGesture(int gestureId) {
		if (gestureId == AccessibilityService.GESTURE_SWIPE_RIGHT) {
			activity.showNextModule();
		} else {
			showInstructions(R.string.tutorial_lesson_1_retry);
		}
	}
}
