package com.wellelor.voiceback.beans;

/**
 * 登录结果: the account the server logged in, saved as JSON under "user" / "user_login_msg".
 */
public class LoginResultBean {

    private String userId;
    private String mobile;
    private String token;

    public String getMobile() {
        return mobile;
    }
}
