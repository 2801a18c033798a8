/*
 * Inflates the SMS-code layout, found by resource name, into this page. Nothing else is wired
 * here.
 */
package com.eltator.gamesdk.internal.user.view.login;

import android.app.Activity;

import com.eltator.gamesdk.utils.TwUtils;

/**
 * The page that asks for the SMS code sent to a phone.
 */
public class PhoneLoginCodeView extends LoginFrameLayout {

    public PhoneLoginCodeView(Activity activity, String phone) {
        super(activity);
        inflate(activity, TwUtils.addRInfo(activity, "layout", "eltator_view_login_phone_code"), this);
    }
}
