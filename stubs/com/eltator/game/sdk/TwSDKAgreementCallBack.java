package com.eltator.game.sdk;

/**
 * Stand-in for the login SDK's agreement callback: told when the person accepts the agreement.
 */
public interface TwSDKAgreementCallBack {

    void onAccept();
}
