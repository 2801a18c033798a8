package com.eltator.game.sdk;

import com.eltator.gamesdk.net.model.ExtensionBean;
import com.eltator.gamesdk.net.model.TwUser;

/**
 * Stand-in for the login SDK's result callback, through which TwAPI answers the game.
 */
public interface TwSDKCallBack {

    void onInitResult(int resultCode);

    void onLoginResult(TwUser user);

    void onExitResult(boolean isExit);

    void onLogoutResult(int resultCode);

    void onPayResult(int payResult);

    void onExtension(ExtensionBean extensionBean);

    void onDeleteAccountResult(boolean isSuccess);
}
