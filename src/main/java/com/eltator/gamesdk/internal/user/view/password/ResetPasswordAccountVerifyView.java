/*
 * Inflates the account-entry layout that starts a password reset, with the layout found by
 * resource name.
 */
package com.eltator.gamesdk.internal.user.view.password;

import android.app.Activity;

import com.eltator.gamesdk.internal.user.view.login.LoginFrameLayout;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * The first page of a password reset: the account to reset.
 */
public class ResetPasswordAccountVerifyView extends LoginFrameLayout {

    public ResetPasswordAccountVerifyView(Activity activity, String account) {
        super(activity);
        inflate(activity, TwUtils.addRInfo(activity, "layout", "eltator_view_reset_password_account"), this);
    }
}
