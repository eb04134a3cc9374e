/*
 * Holds the token and accountId that login reads from the server's data field. Only the token has
 * a getter; both values appear in toString.
 */
package com.vallaria.bean;

/**
 * 聚合登录结果
 */
public class LoginResult {
    private String token;
    private String cpUid;

    public LoginResult(String token, String cpUid) {
        this.token = token;
        this.cpUid = cpUid;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "LoginResult{" +
                "token='" + token + '\'' +
                ", cpUid='" + cpUid + '\'' +
                '}';
    }
}
