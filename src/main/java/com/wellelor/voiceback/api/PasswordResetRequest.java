/*
 * Posts the given JSON body to the server method "ResetPassword" through BaseRequest and parses
 * the answer's data into a LoginResultBean for the callback.
 */
package com.wellelor.voiceback.api;

import com.wellelor.voiceback.beans.LoginResultBean;
import com.wellelor.voiceback.request.BaseRequest;
import com.wellelor.voiceback.request.RequestCallback;

/**
 * 找回密码(短信验证码): answers the logged-in account.
 */
public class PasswordResetRequest extends BaseRequest<LoginResultBean> {

    public PasswordResetRequest(RequestCallback<LoginResultBean> callback, String body) {
        super(callback, body, "ResetPassword", LoginResultBean.class);
    }
}
