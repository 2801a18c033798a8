package com.eltator.gamesdk.model.vo;

/**
 * Stand-in for the login SDK's account-and-password value.
 */
public class Access {
    private String userName;
    private String password;

    public Access() {
    }

    public Access(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
