package com.eltator.gamesdk.eventbus.event;

/**
 * Stand-in for the login SDK's login-screen event: a message and a code telling which page to show.
 */
public class LoginEvent {
    private String msg;
    private int code;

    public LoginEvent(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }
}
