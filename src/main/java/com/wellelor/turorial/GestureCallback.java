package com.wellelor.turorial;

/**
 * Receives the gestures the screen reader reports while the tutorial runs.
 */
public interface GestureCallback {

	void onGesture(int gestureId);
}
