/*
 * Holds a user's account token, nickname and sex as plain strings, each with a getter and setter;
 * fields start null and setters store values unchecked.
 */
package com.wellelor.voiceback.user.bean;

public class UserAccountBean {
    private String Token;
    private String NickName;
    private String Sex;


    public String getNickName() {
        return NickName;
    }

    public String getSex() {
        return Sex;
    }

    public String getToken() {
        return Token;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public void setToken(String token) {
        Token = token;
    }
}
