package com.eltator.gamesdk.net.model;

/**
 * Stand-in for the login SDK's signed-in user, as the sign-in stand-in (LoginService) hands it out.
 */
public class TwUser {
    private int userID;
    private String token;
    private int channelID;
    private String username;
    private boolean suc;

    public TwUser(int userID, String token, int channelID, String username, boolean suc) {
        this.userID = userID;
        this.token = token;
        this.channelID = channelID;
        this.username = username;
        this.suc = suc;
    }

    public int getUserID() {
        return userID;
    }

    public String getUid() {
        return String.valueOf(userID);
    }

    public String getToken() {
        return token;
    }

    public int getChannelID() {
        return channelID;
    }

    public String getUsername() {
        return username;
    }

    public boolean isSuc() {
        return suc;
    }
}
