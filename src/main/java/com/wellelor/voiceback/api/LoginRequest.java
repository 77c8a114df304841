/*
 * Posts the given JSON body to the server method "Login" through BaseRequest and parses the
 * answer's data into a LoginResultBean for the callback.
 */
package com.wellelor.voiceback.api;

import com.wellelor.voiceback.beans.LoginResultBean;
import com.wellelor.voiceback.request.BaseRequest;
import com.wellelor.voiceback.request.RequestCallback;

/**
 * 登录: answers the logged-in account.
 */
public class LoginRequest extends BaseRequest<LoginResultBean> {

    public LoginRequest(RequestCallback<LoginResultBean> callback, String body) {
        super(callback, body, "Login", LoginResultBean.class);
    }
}
