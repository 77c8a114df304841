/*
 * Posts the given JSON body to the server method "Register" through BaseRequest and parses the
 * answer's data into a LoginResultBean for the callback.
 */
package com.wellelor.voiceback.api;

import com.wellelor.voiceback.beans.LoginResultBean;
import com.wellelor.voiceback.request.BaseRequest;
import com.wellelor.voiceback.request.RequestCallback;

/**
 * 注册: answers the logged-in account.
 */
public class RegisterRequest extends BaseRequest<LoginResultBean> {

    public RegisterRequest(RequestCallback<LoginResultBean> callback, String body) {
        super(callback, body, "Register", LoginResultBean.class);
    }
}
