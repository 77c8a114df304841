package network;

import android.util.Log;

/**
 * Receives the result of a request on the main thread: `onNext` with the reply, or `onError` with
 * a message to show.
 */
public abstract class SimpleObserver<T> {

	public abstract void onNext(T t);

	public void onError(String msg) {
		Log.w("SimpleObserver", msg);
	}
}
