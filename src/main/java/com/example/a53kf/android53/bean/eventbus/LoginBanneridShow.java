package com.example.a53kf.android53.bean.eventbus;

/**
 * Shows or hides the "login from abnormal IP" banner; state is the login reply's ipTipState.
 */
public class LoginBanneridShow {

    private String state;

    public LoginBanneridShow(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
