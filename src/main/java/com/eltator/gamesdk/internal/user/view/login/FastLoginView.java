/*
 * Inflates the quick-login layout into this page, with the layout looked up by resource name at
 * run time. It wires a single account link.
 */
package com.eltator.gamesdk.internal.user.view.login;

import android.app.Activity;
import android.view.View;

import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.mobile.eventbus.event.EventBus;

import java.util.List;

/**
 * The page for a person with saved accounts; its link leads to the account page (code 12).
 */
public class FastLoginView extends LoginFrameLayout {

    public FastLoginView(Activity activity, List<LoginInfo> loginInfoList) {
        super(activity);
        inflate(activity, TwUtils.addRInfo(activity, "layout", "eltator_view_login_fast"), this);
        findViewById(TwUtils.addRInfo(activity, "id", "eltator_fast_login_tv_account")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page does not switch itself. It only posts the event, and whoever subscribes
                // to LoginEvent acts on it.
                EventBus.getDefault().post(new LoginEvent("account", 12));
            }
        });
    }
}
