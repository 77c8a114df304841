/*
 * Runs a two-lesson gesture tutorial, switching between lesson views in a ViewAnimator with slide
 * animations. It starts only when touch exploration is on; otherwise it shows dialog 1 and neither
 * displays a lesson nor registers the gesture receiver. While resumed it broadcasts a
 * learning-gesture flag set to true, and clears it on pause. Lessons move through showNextModule
 * and showPreviousModule, and the displayed lesson index survives recreation through the saved
 * state.
 */
package com.wellelor.turorial;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewAnimator;

import com.wellelor.voiceback.R;

/**
 * A tutorial for the accessibility gestures.
 *
 */
public class AccessibilityTutorialActivity extends Activity {

	/**
	 * Whether the tutorial is currently resumed.
	 */

	private static boolean active = false;

	ViewAnimator viewAnimator;
	SoundPool soundPool;
	int soundId;
	private TutorialController moduleController;
	private AccessibilityManager accessibilityManager;
	private GestureReceiver gestureReceiver;

	private final GestureCallback gestureCallback = new ActivityGestureCallback(this);

	private final Animation.AnimationListener animationListener = new ModuleAnimationListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Animation slideInAnimation = AnimationUtils.loadAnimation(this,
				android.R.anim.slide_in_left);
		// Only the incoming slide carries the listener, so its callbacks concern the lesson being
		// shown, not the one leaving.
		slideInAnimation.setAnimationListener(animationListener);

		Animation slideOutAnimation = AnimationUtils.loadAnimation(this,
				android.R.anim.slide_out_right);

		moduleController = new TutorialController(this);
		moduleController.setGestureCallback(gestureCallback);

		// At most two sounds play at once on the music stream; the beep is loaded once here and
		// its id is kept in soundId.
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		soundId = soundPool.load(this, R.raw.qtts_beep_shadow_menu, 1);

		viewAnimator = new ViewAnimator(this);
		viewAnimator.setInAnimation(slideInAnimation);
		viewAnimator.setOutAnimation(slideOutAnimation);
		// Child order sets the lesson indices that showModule and the saved "active_module" value
		// refer to: 0 is the first lesson and 1 the second.
		viewAnimator.addView(new FirstLessonModule(this));
		viewAnimator.addView(new SecondLessonModule(this));

		Window window = this.getWindow();
		WindowManager.LayoutParams layoutWindowParams = window
				.getAttributes();
		layoutWindowParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;
		layoutWindowParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		window.setAttributes(layoutWindowParams);

		setContentView(viewAnimator);

		accessibilityManager = (AccessibilityManager) this.getSystemService(ACCESSIBILITY_SERVICE);
		if (!accessibilityManager.isTouchExplorationEnabled()) {
			showDialog(1);
		} else {
			if (savedInstanceState != null) {
				// Restores the lesson shown before recreation, defaulting to the first; showModule
				// ignores a value outside the range.
				int currentModule = savedInstanceState.getInt("active_module", 0);
				showModule(currentModule);
			} else {
				showModule(0);
			}

			gestureReceiver = new GestureReceiver(this);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.wellelor.action.NOTIFY_GESTURE");
			// From API 33 the receiver is registered as not exported, so broadcasts from other
			// apps do not reach it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(gestureReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(gestureReceiver, intentFilter);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		Intent disableIntent = new Intent();
		disableIntent.setAction("com.wellelor.action.LEARNING_GESTURE");
		disableIntent.putExtra("learning_gesutre", true);
		// onPause sends the same action with the extra set to false, so the flag tracks whether
		// the tutorial is in the foreground.
		sendBroadcast(disableIntent);

		active = true;
	}

	@Override
	protected void onPause() {
		super.onPause();

		Intent enableIntent = new Intent();
		enableIntent.setAction("com.wellelor.action.LEARNING_GESTURE");
		enableIntent.putExtra("learning_gesutre", false);
		sendBroadcast(enableIntent);

		active = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Exceptions are swallowed here; unregisterReceiver throws when onCreate skipped
		// registration because touch exploration was off.
		try {
			moduleController.shutdown();
			soundPool.release();
			unregisterReceiver(gestureReceiver);
		} catch (Exception ignore) {
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the displayed lesson index that onCreate reads back.
		outState.putInt("active_module", viewAnimator.getDisplayedChild());
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result;

		switch (id) {
		// Built for the not-enabled case raised in onCreate; the OK button and cancellation go to
		// tutorial listeners bound to this activity.
		case 1:
			DialogInterface.OnClickListener clickListener = new TutorialDialogClickListener(this);
			DialogInterface.OnCancelListener cancelListener = new TutorialDialogCancelListener(this);
			result = new AlertDialog.Builder(this)
					.setTitle(R.string.boyvoice_tutorial)
					.setMessage(R.string.boyvoice_tutorial_not_enabled)
					.setCancelable(true)
					.setPositiveButton(android.R.string.ok, clickListener)
					.setOnCancelListener(cancelListener).create();
			break;
		default:
			result = super.onCreateDialog(id);
			break;
		}

		return result;
	}

	/**
	 * Returns the controller of the tutorial.
	 * 
	 * @return the tutorial controller.
	 */
	public final TutorialController getModuleController() {
		return moduleController;
	}

	final void showNextModule() {
		// At the last lesson the next index is out of range, so nothing changes; the same holds
		// for going back from lesson 0.
		showModule(viewAnimator.getDisplayedChild() + 1);
	}

	final void showPreviousModule() {
		showModule(viewAnimator.getDisplayedChild() - 1);
	}

	private void showModule(int index) {
		// Indices outside 0 to childCount - 1 are ignored. Before the switch, accessibility
		// feedback and the controller are interrupted, the key listener is cleared and the
		// outgoing lesson is deactivated, so it stops reacting before the animator swaps views.
		if ((index >= 0) && (index < viewAnimator.getChildCount())) {
			accessibilityManager.interrupt();
			moduleController.interrupt();

			int currentModule = viewAnimator.getDisplayedChild();
			TutorialModule current = (TutorialModule) viewAnimator
					.getChildAt(currentModule);
			accessibilityManager.interrupt();
			moduleController.interrupt();

			viewAnimator.setOnKeyListener(null);
			current.deactivate();
			viewAnimator.setDisplayedChild(index);
		}
	}

}
