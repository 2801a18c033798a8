/*
 * Inflates the forgotten-password tip layout, found by resource name, into this page.
 */
package com.eltator.gamesdk.internal.user.view.password;

import android.app.Activity;

import com.eltator.gamesdk.internal.user.view.login.LoginFrameLayout;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * The customer-service tip for a forgotten password.
 */
public class ForgetPasswordServiceTipsView extends LoginFrameLayout {

    public ForgetPasswordServiceTipsView(Activity activity) {
        super(activity);
        inflate(activity, TwUtils.addRInfo(activity, "layout", "eltator_view_forget_password_tips"), this);
    }
}
