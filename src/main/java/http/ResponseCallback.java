package http;

import android.util.Log;

/**
 * The answer to a request, delivered on the main thread.
 */
public abstract class ResponseCallback<T> {

    public abstract void onNext(T t);

    /** The request failed; msg says why. */
    public void onError(String msg) {
        Log.w("Http", msg);
    }
}
