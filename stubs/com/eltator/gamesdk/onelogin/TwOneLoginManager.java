package com.eltator.gamesdk.onelogin;

/**
 * Stand-in for the login SDK's one-tap sign-in manager: hands out the one helper.
 */
public class TwOneLoginManager {
    private static TwOneLoginManager instance;
    private final TwOneLoginHelper helper = new TwOneLoginHelper();

    public static TwOneLoginManager getInstance() {
        if (instance == null) {
            instance = new TwOneLoginManager();
        }
        return instance;
    }

    public TwOneLoginHelper getHelper() {
        return helper;
    }
}
