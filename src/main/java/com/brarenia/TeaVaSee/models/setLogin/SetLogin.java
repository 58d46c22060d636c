/*
 * Carries the email and password entered at login, with the app id, and Gson sends it as JSON.
 */
package com.brarenia.TeaVaSee.models.setLogin;

/**
 * The body of login.
 */
public class SetLogin {
    private Integer appId;
    private String email;
    private String password;

    public void setAppId(Integer appId) {
        this.appId = appId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
