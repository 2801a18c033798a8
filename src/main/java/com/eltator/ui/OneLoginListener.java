/*
 * Answers from the one-tap helper only reach the log here. Subclasses override these methods and
 * should call super to keep the log lines.
 */
package com.eltator.ui;

import com.eltator.gamesdk.onelogin.AbstractTwOneLoginListener;
import com.eltator.gamesdk.utils.TwLogUtils;

/**
 * The one-tap helper's listener of the login screens: logs each answer; subclasses act on it.
 */
public class OneLoginListener extends AbstractTwOneLoginListener {

    @Override
    public void onPreGetTokenSuccess(String accessCode, boolean needSwitchUser) {
        TwLogUtils.i("one login token ready, switch user: " + needSwitchUser);
    }

    @Override
    public void onPreGetTokenFail(int resultCode, String msg) {
        TwLogUtils.w("one login failed: " + resultCode + "," + msg);
    }
}
