/*
 * Calls activate on the lesson the activity's viewAnimator shows once its slide-in animation ends;
 * start and repeat are ignored.
 */
package com.wellelor.turorial;

import android.view.animation.Animation;

/**
 * Activates the lesson that has just slid in.
 */
class ModuleAnimationListener implements Animation.AnimationListener {

	private final AccessibilityTutorialActivity activity;

	ModuleAnimationListener(AccessibilityTutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Each view in viewAnimator has to be a TutorialModule, or this cast throws.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		((TutorialModule) activity.viewAnimator.getCurrentView()).activate();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
