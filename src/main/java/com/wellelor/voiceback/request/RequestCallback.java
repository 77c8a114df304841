package com.wellelor.voiceback.request;

import android.util.Log;

/**
 * The answer of a request, delivered on the main thread.
 */
public abstract class RequestCallback<T> {

    /** data is the "data" of the server's answer, null when it gave none. */
    public abstract void onSuccess(T data);

    /** reason is the server's message, or why the server could not be reached. */
    public void onFailure(String reason) {
        Log.w("RequestCallback", "request failed: " + reason);
    }
}
