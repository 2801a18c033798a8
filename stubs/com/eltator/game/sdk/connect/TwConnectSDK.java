package com.eltator.game.sdk.connect;

/**
 * Stand-in for the login SDK's connect module: tells whether a login needs an extra verification
 * step first. The servers behind it are not rebuilt, so it is off unless a test turns it on.
 */
public class TwConnectSDK {
    private static TwConnectSDK instance;
    private boolean needVerification = false;

    public static TwConnectSDK getInstance() {
        if (instance == null) {
            instance = new TwConnectSDK();
        }
        return instance;
    }

    public boolean isNeedVerification() {
        return needVerification;
    }

    /**
     * Only tests call this.
     */
    public void setNeedVerification(boolean needVerification) {
        this.needVerification = needVerification;
    }
}
