package com.wellelor.turorial;

/**
 * Hands one accessibility action of an InstrumentedListView on to its listener.
 */
class AccessibilityActionRunnable implements Runnable {

	private final InstrumentedListView view;
	private final int action;

	AccessibilityActionRunnable(InstrumentedListView view, int action) {
		this.view = view;
		this.action = action;
	}

	@Override
	public void run() {
		if (view.listener != null) {
			view.listener.onAccessibilityAction(action);
		}
	}
}
