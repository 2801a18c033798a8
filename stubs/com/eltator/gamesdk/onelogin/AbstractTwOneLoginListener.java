package com.eltator.gamesdk.onelogin;

/**
 * Stand-in for the login SDK's one-tap (carrier) sign-in listener; both answers do nothing by default.
 */
public abstract class AbstractTwOneLoginListener {

    public void onPreGetTokenSuccess(String accessCode, boolean needSwitchUser) {
    }

    public void onPreGetTokenFail(int resultCode, String msg) {
    }
}
