/*
 * An eager singleton whose login method finishes a sign-in in a fixed order. It saves the
 * credentials, gets the user, stores it as the global session, removes the loading dialog, posts
 * LoginEvent code 1, and finally calls the game's SDK callback.
 */
package com.eltator.ui;

import android.app.Activity;

import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.net.service.LoginService;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.mobile.eventbus.event.EventBus;

/**
 * Ends a successful sign-in: keeps the account, opens the session, closes the login dialog and
 * hands the user to the game's SDK callback.
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity, String uname, String pwd, boolean savePwd, String loginType, String loginMode,
                      int cancelResetLogin, String cancelResetMsg, boolean fcm) {
        // Credentials are stored before anything else, so they are kept even if a later step
        // throws.
        LoginInfoUtils.saveLoginInfo(activity.getApplication(), uname, pwd);
        TwUser user = LoginService.getInstance().getUser(activity, uname);
        // Stored globally before the callback runs, so the game sees the session already set.
        TwBaseInfo.gSessionObj = user;
        LoadingDialogUtils.dismiss();
        EventBus.getDefault().post(new LoginEvent("login success", 1));
        TwSDKCallBack callBack = TwAPI.getInstance().getSDKCallBack();
        // The callback may not be registered. In that case the login still completes, without
        // notifying the game.
        if (callBack != null) {
            callBack.onLoginResult(user);
        }
    }
}
