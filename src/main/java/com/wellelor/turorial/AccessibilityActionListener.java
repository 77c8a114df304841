package com.wellelor.turorial;

/**
 * Told of each accessibility action an InstrumentedListView performed.
 */
public interface AccessibilityActionListener {

	void onAccessibilityAction(int action);
}
