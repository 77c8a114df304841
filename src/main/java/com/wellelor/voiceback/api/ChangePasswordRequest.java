/*
 * Posts the given JSON body to the server method "ChangePassword" through BaseRequest and parses
 * the answer's data into a LoginResultBean for the callback.
 */
package com.wellelor.voiceback.api;

import com.wellelor.voiceback.beans.LoginResultBean;
import com.wellelor.voiceback.request.BaseRequest;
import com.wellelor.voiceback.request.RequestCallback;

/**
 * 修改密码: answers the logged-in account.
 */
public class ChangePasswordRequest extends BaseRequest<LoginResultBean> {

    public ChangePasswordRequest(RequestCallback<LoginResultBean> callback, String body) {
        super(callback, body, "ChangePassword", LoginResultBean.class);
    }
}
