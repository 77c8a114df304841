/*
 * Drives AccessibilityTutorialActivity under Robolectric while BoyhoodVoiceBackService is
 * connected. Gestures go in through the service, and each test then reads the lesson the view
 * animator shows and the last text the shadow speech engine spoke. Each test calls start first: it
 * sets the accessibility manager, connects the service into the shared field, builds the activity
 * and completes speech initialisation. stopReader later destroys that same service. The tests
 * cover lesson advance and retry with touch exploration on, and the settings dialog with it off.
 * They also check that a stored shortcut gesture opens its menu only after the activity is paused.
 */
package com.wellelor.turorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityGestureEvent;
import android.accessibilityservice.AccessibilityService;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.Display;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import com.wellelor.voiceback.BoyhoodVoiceBackService;
import com.wellelor.voiceback.BoyhoodVoiceBackServiceTest;
import com.wellelor.voiceback.R;
import com.wellelor.voiceback.util.SettingsUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityTutorialActivityTest {

	/**
	 * Assigned only by start and dereferenced in stopReader, so every test must call start at
	 * least once.
	 */
	private BoyhoodVoiceBackService service;
	private ActivityController<AccessibilityTutorialActivity> controller;

	/** The screen reader is on, then the tutorial opens. */
	private AccessibilityTutorialActivity start(boolean touchExploration) {
		// Enabled and touch-exploration flags come from one argument; false is the case the
		// activity answers with a dialog pointing to accessibility settings.
		AccessibilityManager manager = RuntimeEnvironment.getApplication()
				.getSystemService(AccessibilityManager.class);
		shadowOf(manager).setEnabled(touchExploration);
		shadowOf(manager).setTouchExplorationEnabled(touchExploration);
		// A second start in the same test replaces this field, so stopReader destroys only the
		// most recently connected service.
		service = BoyhoodVoiceBackServiceTest.connect().get();
		controller = Robolectric.buildActivity(AccessibilityTutorialActivity.class).setup();
		AccessibilityTutorialActivity activity = controller.get();
		// The speech engine is connected.
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener()
				.onInit(TextToSpeech.SUCCESS);
		// The lesson's in-animation is played only with touch exploration on, so anything the
		// activity does when it ends has run before the first speech is asserted.
		if (touchExploration) {
			slideIn(activity);
		}
		return activity;
	}

	/**
	 * Robolectric's ViewAnimator shadow switches children without animating them: start the
	 * in-animation on the shown lesson as Android's ViewAnimator does, and let it run to its end.
	 */
	private static void slideIn(AccessibilityTutorialActivity activity) {
		activity.viewAnimator.getCurrentView().startAnimation(activity.viewAnimator.getInAnimation());
		idle();
	}

	private static void idle() {
		// Moves the main looper's virtual clock forward two seconds, running every posted or
		// delayed task due in that window, including animation frames.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@After
	public void stopReader() {
		service.onDestroy();
	}

	private void gesture(int gestureId) {
		// Hands the service a gesture on the default display as the system would; idling
		// afterwards lets handlers the service posted run before assertions.
		service.onGesture(new AccessibilityGestureEvent(gestureId, Display.DEFAULT_DISPLAY));
		idle();
	}

	private static String spoken() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
	}

	@Test
	public void opensOnLessonOneAndSwipeRightMovesOnToLessonTwo() {
		AccessibilityTutorialActivity activity = start(true);
		assertEquals(0, activity.viewAnimator.getDisplayedChild());
		assertEquals(activity.getString(R.string.tutorial_lesson_1_text), spoken());

		gesture(AccessibilityService.GESTURE_SWIPE_RIGHT);
		// The swipe already switched to child 1, but that lesson's in-animation must be started by
		// hand before lesson two's text is spoken.
		slideIn(activity);
		assertEquals(1, activity.viewAnimator.getDisplayedChild());
		assertEquals(activity.getString(R.string.tutorial_lesson_2_text), spoken());
	}

	@Test
	public void otherGestureKeepsLessonOneAndScrollingFinishesLessonTwo() {
		AccessibilityTutorialActivity activity = start(true);
		// A gesture other than a right swipe leaves lesson one shown and makes the activity speak
		// the retry prompt instead.
		gesture(AccessibilityService.GESTURE_SWIPE_LEFT);
		assertEquals(0, activity.viewAnimator.getDisplayedChild());
		assertEquals(activity.getString(R.string.tutorial_lesson_1_retry), spoken());

		gesture(AccessibilityService.GESTURE_SWIPE_RIGHT);
		slideIn(activity);
		// Scrolling the lesson-two list forward through the accessibility action is what completes
		// that lesson.
		activity.findViewById(R.id.tutorial_list)
				.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null);
		idle();
		assertEquals(activity.getString(R.string.tutorial_lesson_2_done), spoken());
	}

	@Test
	public void withoutTouchExplorationDialogConfirmsToSettingsAndCancels() {
		AccessibilityTutorialActivity activity = start(false);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming starts the accessibility settings screen and finishes the tutorial.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS,
				shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(activity.isFinishing());

		// A fresh activity and service; cancelling finishes without starting any activity.
		activity = start(false);
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shortcutGestureWaitsWhileTheTutorialTeaches() {
		// The shortcut is the same right swipe that advances lesson one, so one gesture shows
		// whether the tutorial or the menu gets it.
		SettingsUtil.putInt(RuntimeEnvironment.getApplication(), "shortcut_gesture_first",
				AccessibilityService.GESTURE_SWIPE_RIGHT);
		AccessibilityTutorialActivity activity = start(true);
		gesture(AccessibilityService.GESTURE_SWIPE_RIGHT);
		assertEquals(1, activity.viewAnimator.getDisplayedChild());
		assertNull(ShadowDialog.getLatestDialog());

		// Once the activity is paused, the same gesture opens the shortcut's dialog.
		controller.pause();
		idle();
		gesture(AccessibilityService.GESTURE_SWIPE_RIGHT);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
