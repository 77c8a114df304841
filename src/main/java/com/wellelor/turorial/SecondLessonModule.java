/*
 * Fills a list with thirty numbered items from a string resource. While the lesson is active it
 * listens to the list's accessibility actions, and a forward scroll shows and speaks the closing
 * text.
 */
package com.wellelor.turorial;

import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ArrayAdapter;

import com.wellelor.voiceback.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lesson two: scrolling a list that is longer than the screen forward ends the tutorial.
 */
class SecondLessonModule extends TutorialModule implements AccessibilityActionListener {

	private final InstrumentedListView list;

	SecondLessonModule(AccessibilityTutorialActivity activity) {
		super(activity, R.layout.tutorial_lesson_2);
		List<String> items = new ArrayList<>();
		for (int i = 1; i <= 30; i++) {
			items.add(activity.getString(R.string.tutorial_list_item, i));
		}
		list = findViewById(R.id.tutorial_list);
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
	}

	@Override
	void activate() {
		showInstructions(R.string.tutorial_lesson_2_text);
		// Attached only here and removed in deactivate, so scrolls made before the lesson is on
		// screen or after it leaves are not reported.
		list.setListener(this);
	}

	@Override
	void deactivate() {
		list.setListener(null);
		super.deactivate();
	}

	@Override
	public void onAccessibilityAction(int action) {
		if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
			showInstructions(R.string.tutorial_lesson_2_done);
		}
	}
}
