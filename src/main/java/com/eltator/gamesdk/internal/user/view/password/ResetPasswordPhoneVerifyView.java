/*
 * Inflates the phone verification layout of a password reset, with the layout found by resource
 * name.
 */
package com.eltator.gamesdk.internal.user.view.password;

import android.app.Activity;

import com.eltator.gamesdk.internal.user.view.login.LoginFrameLayout;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * The password reset's phone check.
 */
public class ResetPasswordPhoneVerifyView extends LoginFrameLayout {

    public ResetPasswordPhoneVerifyView(Activity activity, String account, String phone) {
        super(activity);
        inflate(activity, TwUtils.addRInfo(activity, "layout", "eltator_view_reset_password_phone"), this);
    }
}
