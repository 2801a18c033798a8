/*
 * Inflates the phone login layout and sets up its link to the account page. The link is shown or
 * hidden according to the login mode passed in.
 */
package com.eltator.gamesdk.internal.user.view.login;

import android.app.Activity;
import android.view.View;

import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.mobile.eventbus.event.EventBus;

/**
 * The phone login page. Outside the phone-only mode (2) its link leads to the account page
 * (code 12).
 */
public class PhoneLoginView extends LoginFrameLayout {

    public PhoneLoginView(Activity activity, int onlyAccountLogin) {
        super(activity);
        inflate(activity, TwUtils.addRInfo(activity, "layout", "eltator_view_login_phone"), this);
        View link = findViewById(TwUtils.addRInfo(activity, "id", "eltator_phone_login_tv_account"));
        // GONE, not INVISIBLE, so the hidden link takes no space. Any other value, such as 0 or 1,
        // shows it.
        link.setVisibility(onlyAccountLogin == 2 ? GONE : VISIBLE);
        link.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new LoginEvent("account", 12));
            }
        });
    }
}
