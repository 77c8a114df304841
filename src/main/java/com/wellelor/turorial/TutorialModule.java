package com.wellelor.turorial;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellelor.voiceback.R;

/**
 * One lesson of the tutorial: its layout, with the instructions that it shows and speaks.
 */
public abstract class TutorialModule extends FrameLayout {

	final AccessibilityTutorialActivity activity;
	private final TextView instructions;

	TutorialModule(AccessibilityTutorialActivity activity, int layoutId) {
		super(activity);
		this.activity = activity;
		LayoutInflater.from(activity).inflate(layoutId, this, true);
		instructions = findViewById(R.id.tutorial_instructions);
	}

	/** Called once the lesson is on screen. */
	abstract void activate();

	/** Called before another lesson replaces this one. */
	void deactivate() {
	}

	/** A gesture made while this lesson is on screen. */
	void onGesture(int gestureId) {
	}

	void showInstructions(int resId) {
		instructions.setText(resId);
		activity.getModuleController().speak(instructions.getText());
	}
}
