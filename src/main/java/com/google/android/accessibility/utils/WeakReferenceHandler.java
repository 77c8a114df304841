package com.google.android.accessibility.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its parent weakly and passes each message on with the parent while the
 * parent is alive.
 */
public abstract class WeakReferenceHandler<T> extends Handler {
	private final WeakReference<T> parentRef;

	public WeakReferenceHandler(T parent) {
		this.parentRef = new WeakReference<>(parent);
	}

	@Override
	public void handleMessage(Message msg) {
		T parent = parentRef.get();
		if (parent != null) {
			handleMessage(msg, parent);
		}
	}

	protected abstract void handleMessage(Message msg, T parent);
}
