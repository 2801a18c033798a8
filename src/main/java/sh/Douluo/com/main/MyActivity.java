/*
 * Hosts the Unity player and bridges it to the SDK layer: its static methods are entry points that
 * forward login, payment, account, data-report, callback-URL and update requests to SdkLogic, and
 * its lifecycle overrides forward each Android callback to the SDKMgr singleton. onCreate must run
 * first, because it stores this activity in the static fields and in SdkLogic before anything else
 * uses them. It then registers a result listener that shows toasts, starts crash reporting,
 * initialises SDKMgr and finally triggers SDK initialisation. Activity results go to both SDKMgr
 * and the album plugin.
 */
package sh.Douluo.com.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayerActivity;

import sh.Douluo.com.data.ISDKListener;
import sh.Douluo.com.data.SDKLoginResult;
import sh.Douluo.com.data.SDKMgr;
import sh.Douluo.com.tools.SdkTools;

public class MyActivity extends UnityPlayerActivity {
    private static final String TAG = "MyActivity";

    /**
     * Static so the static entry points can reach the running activity; it is null until onCreate
     * runs, so OpenAlbum and the listener toasts depend on onCreate having happened.
     */
    static Activity mActivity;
    static Context mContext;

    /**
     * The plugin is given the current activity on every call, so after the activity is recreated
     * it uses the fresh instance rather than one stored earlier.
     */
    public static void OpenAlbum() {
        AlbumPlugin.setContext(mActivity);
        AlbumPlugin.openAlbum();
    }

    public static void SdkChangeAccount() {
        SdkLogic.ChangeAccount();
    }

    public static void SdkCheckAddict() {
        SdkLogic.CheckAddict();
    }

    public static void SdkDeleteAccount() {
        SdkLogic.DeleteAccount();
    }

    public static void SdkInit() {
        SdkLogic.Init();
    }

    public static void SdkLoadNewPackage(final String url, final String version) {
        SdkLogic.LoadNewPackage(url, version);
    }

    public static void SdkLogin() {
        Log.d(TAG, "SdkLogin ");
        SdkLogic.Login();
    }

    /**
     * Thirteen arguments are passed straight through in the same order; serverId is an int here,
     * while SdkTWSubmitExtendData takes it as a String.
     */
    public static void SdkPay(final int money, final String orderId, final String roleName,
                              final String productId, final String productName, final int serverId, final String serverName,
                              final int district, final int num, final String productDesc, final String roleId, final String vipLevel,
                              final int roleLevel) {

        SdkLogic.Pay(money, orderId, roleName, productId, productName, serverId, serverName, district, num, productDesc, roleId, vipLevel, roleLevel);
    }

    public static void SdkQuit() {
        SdkLogic.Quit();
    }

    public static void SdkTWSubmitExtendData(final int dataType, final String serverId, final String serverName,
                                             final String roleName, final String roleLevel, final String roleId, final String moneyNum,
                                             final int power, final int professionId, final int vip,final String guildId) {
        SdkLogic.DataAnalyze(dataType, serverId, serverName, roleName, roleLevel, roleId, moneyNum, power, professionId, vip, guildId);
    }
    public static void SetLoginCallback(final String url, final String sid, final String isInit) {
        SdkLogic.SetLoginCallback(url, sid, isInit);
    }

    public static void SetPayCallback(final String url) {
        SdkLogic.SetPayCallback(url);
    }

    /**
     * SDKMgr receives the new base context before the superclass attaches it.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        Log.d(TAG, "onActivityResult ");
        SDKMgr.getInstance().attachBaseContext(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result reaches both SDKMgr and the album plugin whatever the request code, so each
        // must ignore codes that are not its own.
        Log.d(TAG, "onActivityResult ");
        SDKMgr.getInstance().onActivityResult(requestCode, resultCode, data);
        AlbumPlugin.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed ");
        SDKMgr.getInstance().onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged ");
        SDKMgr.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: SetContext stores the saved-state bundle that SdkInit's posted task later
        // passes to sdkInit, and the listener is registered before SDKMgr.init and SdkInit are
        // called.
        super.onCreate(savedInstanceState);

        mContext = this;
        mActivity = this;
        SdkLogic.SetContext(this, savedInstanceState);
        Log.d(TAG, "MyActivity, onCreate ");

        SDKMgr.getInstance().setSDKListener(new ISDKListener() {
            @Override
            public void onLoginResult(SDKLoginResult loginResult) {
                Toast.makeText(mActivity,
                        "登录成功，sid:" + loginResult.getUid(),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResult(int code, String msg) {
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });

        // Crash reporting is started with this activity as its context, before SDKMgr is
        // initialised.
        CrashReport.initCrashReport(mContext);
        SDKMgr.getInstance().init(mActivity);
        SdkInit();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy ");
        SDKMgr.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        Log.d(TAG, "onNewIntent ");
        SDKMgr.getInstance().onNewIntent(newIntent);
        super.onNewIntent(newIntent);
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause ");
        SDKMgr.getInstance().onPause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult ");
        // SDKMgr sees the permission result before the superclass and before the local
        // request-code handling below.
        SDKMgr.getInstance().onRequestPermissionsResult(requestCode,
                permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // For SdkTools' record-audio request this only logs each requested permission name.
        // grantResults is not checked.
        switch (requestCode) {
            case SdkTools.GET_RECORD_AUDIO:
                for (int i = 0; i < permissions.length; i++) {
                    Log.d(TAG, "permission request success  " + permissions[i]);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRestart() {
        Log.d(TAG, "onRestart ");
        SDKMgr.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume ");
        SDKMgr.getInstance().onResume();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState ");
        SDKMgr.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart ");
        SDKMgr.getInstance().onStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop ");
        SDKMgr.getInstance().onStop();
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged ");
        SDKMgr.getInstance().onWindowFocusChanged(hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }
}
