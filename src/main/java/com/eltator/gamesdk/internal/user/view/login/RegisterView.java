/*
 * Inflates the quick registration layout, found by resource name, into this page.
 */
package com.eltator.gamesdk.internal.user.view.login;

import android.app.Activity;

import com.eltator.gamesdk.utils.TwUtils;

/**
 * The quick registration page.
 */
public class RegisterView extends LoginFrameLayout {

    public RegisterView(Activity activity) {
        super(activity);
        inflate(activity, TwUtils.addRInfo(activity, "layout", "eltator_view_register"), this);
    }
}
