package com.eltator.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwSDKAgreementCallBack;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.gamesdk.internal.user.TwVerifyAgreementLoginDialog;
import com.eltator.gamesdk.internal.user.ZXCSLoginDialog;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.service.LoginService;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;

import java.util.Arrays;

/**
 * Stand-in for the login SDK's entry point. Agreement, init and login run on the app's login
 * screens and the sign-in stand-in (LoginService); the billing stand-in never charges and answers
 * unpaid; the analytics stand-in only logs; the lifecycle calls only log.
 */
public class TwAPI {
    private static final String TAG = "TwAPI";
    /**
     * The init server's answer: the login screen's settings and the customer-service page.
     */
    private static final String INIT_DATA = "{\"data\":{\"uiConfig\":{\"regHidden\":0,\"onlyAccountPwdLogin\":0,"
            + "\"onceLoginData\":{\"onceLoginStatus\":0}},\"customer\":{\"onkf\":\"https://service.gamesite.example/kf\"}}}";
    private static final String AGREEMENT = "欢迎来到游戏！在您使用前，请仔细阅读并同意用户服务协议和隐私政策，"
            + "了解我们如何收集、使用和保护您的个人信息。点击同意即表示您已阅读并接受上述协议。";
    /**
     * What payV2 answers: not paid.
     */
    private static final int PAY_UNPAID = 0;
    private static TwAPI instance;
    private TwSDKCallBack callBack;

    public static TwAPI getInstance() {
        if (instance == null) {
            instance = new TwAPI();
        }
        return instance;
    }

    public TwSDKCallBack getSDKCallBack() {
        return callBack;
    }

    public String getAgreement() {
        return AGREEMENT;
    }

    public void showAgreement(Activity activity, final TwSDKAgreementCallBack agreementCallBack) {
        TWSDK.getInstance().setActivity(activity);
        final TwVerifyAgreementLoginDialog dialog = new TwVerifyAgreementLoginDialog();
        dialog.setText(getAgreement(), Arrays.asList("用户服务协议", "隐私政策"),
                Arrays.asList(BaseService.XIEYIHTML, BaseService.PRIVACYHTML));
        dialog.setCancelable(false);
        dialog.setOnButtonResultListener(new TwVerifyAgreementLoginDialog.OnButtonResultListener() {
            @Override
            public void onAgree() {
                dialog.dismiss();
                agreementCallBack.onAccept();
            }
        });
        dialog.show(activity.getFragmentManager(), "TwVerifyAgreementLoginDialog");
    }

    public void initSDK(Activity activity, Bundle savedInstanceState, TwSDKCallBack callBack) {
        TWSDK.getInstance().setActivity(activity);
        this.callBack = callBack;
        SPUtils.put(activity, "INITLOGINDATA", INIT_DATA);
        callBack.onInitResult(1);
    }

    public void login(Activity activity) {
        TWSDK.getInstance().setActivity(activity);
        new ZXCSLoginDialog().show(activity.getFragmentManager(), "ZXCSLoginDialog");
    }

    public void payV2(Activity activity, TWPayParams params) {
        TWSDK.getInstance().setActivity(activity);
        Log.i(TAG, "payV2 (billing stand-in, nothing charged): " + params);
        if (callBack != null) {
            callBack.onPayResult(PAY_UNPAID);
        }
    }

    public void submitExtendData(Activity activity, TWUserExtraData data) {
        TWSDK.getInstance().setActivity(activity);
        Log.i(TAG, "submitExtendData: " + data);
    }

    public void logout(Activity activity) {
        TWSDK.getInstance().setActivity(activity);
        TwBaseInfo.gSessionObj = null;
        if (callBack != null) {
            callBack.onLogoutResult(1);
        }
    }

    public void deleteAccount(Activity activity) {
        TWSDK.getInstance().setActivity(activity);
        TwUser user = TwBaseInfo.gSessionObj;
        boolean ok = false;
        if (user != null) {
            ok = LoginService.getInstance().deleteAccount(activity, user.getUsername());
            LoginInfoUtils.removeLoginInfo(activity.getApplication(), user.getUsername());
        }
        TwBaseInfo.gSessionObj = null;
        if (callBack != null) {
            callBack.onDeleteAccountResult(ok);
        }
    }

    public void exit(Activity activity) {
        TWSDK.getInstance().setActivity(activity);
        if (callBack != null) {
            callBack.onExitResult(true);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged " + newConfig);
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent " + intent);
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions));
    }

    public void onRestart() {
        Log.d(TAG, "onRestart");
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
    }

    public void onStart() {
        Log.d(TAG, "onStart");
    }

    public void onStop() {
        Log.d(TAG, "onStop");
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged " + hasFocus);
    }
}
