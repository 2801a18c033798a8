/*
 * Inflates the one-tap layout. startOnceLogin registers a listener on the one-tap helper and asks
 * it for a token. Only a failure is acted on: it posts a LoginEvent carrying the helper's message.
 * A success only reaches OneLoginListener's logging.
 */
package com.eltator.gamesdk.internal.user.view.login;

import android.app.Activity;

import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.onelogin.TwOneLoginManager;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.mobile.eventbus.event.EventBus;
import com.eltator.ui.OneLoginListener;

/**
 * The one-tap login page. startOnceLogin asks the carrier's one-tap sign-in; its failure sends the
 * dialog to the phone page (code 2).
 */
public class PhoneOnceLoginView extends LoginFrameLayout {

    public PhoneOnceLoginView(Activity activity, boolean hasPrevious) {
        super(activity);
        inflate(activity, TwUtils.addRInfo(activity, "layout", "eltator_view_login_once"), this);
    }

    public void startOnceLogin() {
        TwOneLoginManager.getInstance().getHelper().setAbstractTwOneLoginListener(new OneLoginListener() {
            @Override
            public void onPreGetTokenFail(int resultCode, String msg) {
                // The super call logs the result code and message before the event is posted.
                super.onPreGetTokenFail(resultCode, msg);
                EventBus.getDefault().post(new LoginEvent(msg, 2));
            }
        });
        // The listener is set before the request, so an answer that arrives quickly is not missed.
        TwOneLoginManager.getInstance().getHelper().preGetToken();
    }
}
