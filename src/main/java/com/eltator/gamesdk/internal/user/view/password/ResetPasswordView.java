/*
 * Inflates the layout for entering the new password, with the layout found by resource name.
 */
package com.eltator.gamesdk.internal.user.view.password;

import android.app.Activity;

import com.eltator.gamesdk.internal.user.view.login.LoginFrameLayout;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * The page that sets the new password.
 */
public class ResetPasswordView extends LoginFrameLayout {

    public ResetPasswordView(Activity activity, String phone) {
        super(activity);
        inflate(activity, TwUtils.addRInfo(activity, "layout", "eltator_view_reset_password"), this);
    }
}
