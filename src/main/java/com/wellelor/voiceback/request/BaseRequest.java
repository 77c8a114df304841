package com.wellelor.voiceback.request;

/**
 * A request to the app's server: a JSON body posted to one API method, whose answer
 * {"code":0,"msg":"","data":{...}} gives data of type T (code 0) or a message (any other code).
 */
public abstract class BaseRequest<T> {

    final RequestCallback<T> callback;
    final String body;
    final String method;
    final Class<T> dataClass;

    protected BaseRequest(RequestCallback<T> callback, String body, String method, Class<T> dataClass) {
        this.callback = callback;
        this.body = body;
        this.method = method;
        this.dataClass = dataClass;
    }
}
