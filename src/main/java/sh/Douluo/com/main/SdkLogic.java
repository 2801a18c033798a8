/*
 * Drives the SDK from static state that SetContext fills with the activity, its context and its
 * saved-state bundle, so SetContext must run before any other method. Most methods post a task
 * through SDKMgr.runOnMainThread that calls the SdkUser, SdkPay or SdkDataAnalyze singleton; their
 * captured arguments are passed on unchanged, and the static fields are read only when the task
 * runs. Init is guarded by a static flag, so later calls take a different path. InitNotchfit makes
 * the window full screen and detects a screen notch, using per-brand checks below API 26 and a
 * library callback from API 26 up.
 */
package sh.Douluo.com.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.wcl.notchfit.NotchFit;
import com.wcl.notchfit.NotchPhoneUtils;
import com.wcl.notchfit.args.NotchProperty;
import com.wcl.notchfit.args.NotchScreenType;
import com.wcl.notchfit.core.OnNotchCallBack;
import com.wcl.notchfit.utils.SizeUtils;

import sh.Douluo.com.data.PayParams;
import sh.Douluo.com.data.SDKMgr;
import sh.Douluo.com.data.SdkDataAnalyze;
import sh.Douluo.com.data.SdkPay;
import sh.Douluo.com.data.SdkUser;
import sh.Douluo.com.tools.SdkTools;

public class SdkLogic {
    /**
     * Uses the same log tag as the activity, so both classes' messages show together in logcat.
     */
    private static final String TAG = "MyActivity";
    static Context mContext;
    static Activity mActivity;
    /**
     * Bundle from the activity's onCreate; Init's posted task reads it when it runs, not when Init
     * is called.
     */
    static Bundle mSavedInst;
    /**
     * Set to true on the first Init and never reset here, and being static it survives recreation
     * of the activity.
     */
    private static boolean isSdkInit;
    /**
     * Written only by the notch callback, and only when a notch is enabled; it keeps its previous
     * value otherwise, which is 0 until a notch is first reported.
     */
    public static int NorchfitSize;
    private static Boolean isNotch = false;
    /**
     * Stays 0 when the brand matches none of the four branches, since no branch assigns it then.
     */
    private static  int type;
    /**
     * Null until RefreshHardware stores a value.
     */
    public static String hardWare = null;

    public static void InitNotchfit()
    {
        // Notch display is enabled before the fullscreen flag is set on the window.
        NotchFit.applyNotch(mActivity, true); //默认可以显示在刘海区域
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Log.d(TAG," Build.VERSION.SDK_INT" + Build.VERSION.SDK_INT);

        // Below API 26 detection goes by the reported device brand; each branch sets both the
        // notch flag and its brand code.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)//对于8.0以下的版本按厂商判断是否有刘海
        {
            String strBrand = NotchPhoneUtils.getDeviceBrand();
            Log.d(TAG," deviceBrand" + strBrand);

            // type: 1 vivo, 2 华为, 3 OPPO, 4 小米
            if("vivo".equals(strBrand))
            {
                isNotch = NotchPhoneUtils.HasNotchVivo(mActivity);
                type = 1;
            }else if ("HUAWEI".equals(strBrand))
            {
                isNotch = NotchPhoneUtils.hasNotchAtHuawei(mActivity);
                type = 2;
            }
            else if ("OPPO".equals(strBrand))
            {
                isNotch = NotchPhoneUtils.HasNotchOPPO(mActivity);
                type = 3;
            }else if ("Xiaomi".equals(strBrand))
            {
                isNotch = NotchPhoneUtils.HasNotchXiaoMi(mActivity);
                type = 4;
            }

            // Called even when no brand matched: on a first call with an unknown brand it receives
            // false and type 0, and on later calls any values left from before.
            NotchPhoneUtils.onConfigurationChanged(mActivity, isNotch,type);

        }else {
            // From API 26 up the library reports the notch asynchronously through this callback
            // instead of a brand check.
            NotchFit.fit(mActivity, NotchScreenType.FULL_SCREEN, new OnNotchCallBack() {
                @Override
                public void onNotchReady(NotchProperty notchProperty) {
                    //这里会返回当前区域的参数
                    boolean notchEnabled=notchProperty.isNotchEnable();
                    Log.d(TAG,"MyActivity,  notchEnable " + notchEnabled);
                    // Without braces only the assignment is conditional; the log below runs in
                    // both cases, so with no notch it prints whatever size was stored earlier.
                    if (notchEnabled)
                    NorchfitSize = notchProperty.getNotchWidth();
                    else
                        Log.d(TAG,"MyActivity, statusBarHeight " + SizeUtils.getStatusBarHeight(mActivity));
                    Log.d(TAG,"MyActivity, NorchfitSize " + NorchfitSize);
                }
            });

        }
    }

    public static void RefreshHardware(String hardwareValue)
    {
        hardWare=hardwareValue;
    }

    public static void ChangeAccount() {
        SDKMgr.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "MyActivity, SdkChangeAccount ");
                SdkUser.getInstance().sdkSwitchAccount();

            }
        });
    }

    public static void CheckAddict() {
        SDKMgr.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "MyActivity, SdkCheckAddict ");

                Uri uri = Uri.parse("http://www.gamesite.example/my.php?act=fcm");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // mContext is the activity, so starting the view intent needs no new-task flag; it
                // opens a fixed web page.
                mContext.startActivity(intent);
            }
        });
    }

    public static void DataAnalyze(
            final int dataType,
            final String serverId, final String serverName,
            final String roleName, final String roleLevel, final String roleId,
            final String moneyNum, final int power, final int professionId,
            final int vip,final String guildId){
        SDKMgr.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "MyActivity, SdkdataSubmitExtent :"+dataType + "   guild : "+guildId);
                SdkDataAnalyze.getInstance().submitExtendData(
                        dataType, serverId, serverName, roleName, roleLevel,  roleId,
                        moneyNum,  power,  professionId, vip, guildId);

            }
        });
    }

    public static void DeleteAccount() {
        SDKMgr.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "MyActivity, SdkCDeleteAccount ");
                SdkUser.getInstance().deleteAccount();

            }
        });
    }

    public static void Init() {
        // Later calls, including those from a recreated activity's onCreate since the flag is
        // static, call sdkUnityStart directly on the caller's thread instead of posting sdkInit.
        if (isSdkInit) {
            Log.d(TAG, "MyActivity, already  SdkInited ");
            SdkUser.getInstance().sdkUnityStart();
            return;
        }
        // The flag is set before posting, so a second call arriving before the task has run
        // already takes the early path, and sdkInit is posted only once.
        isSdkInit = true;

        SDKMgr.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "MyActivity, SdkInit ");
                SdkUser.getInstance().sdkInit(mSavedInst);

            }
        });
    }

    public static void LoadNewPackage(final String url, final String version) {
        SDKMgr.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "MyActivity, SdkLoadNewPackage ");
                SdkTools.DownLoadNewPackage(mContext, url, version);

            }
        });
    }

    public static void Login() {
        SDKMgr.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "MyActivity, SdkLogin ");
                SdkUser.getInstance().sdkLogin();
            }
        });
    }

    public static void Pay(final int money, final String orderId,
                           final String roleName, final String productId,
                           final String productName, final int serverId, final String serverName,
                           final int district , final int num ,final String productDesc, final String roleId, final String vipLevel,
                           final int roleLevel
    ) {
        SDKMgr.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The parameter object is built inside the main-thread task; productDesc is stored
                // as the extension and num as the buy count.
                PayParams params = new PayParams();
                params.setMoney(money);
                params.setOrderId(orderId);
                params.setRoleName(roleName);
                params.setProductId(productId);
                params.setProductName(productName);
                params.setServerId(serverId);
                params.setServerName(serverName);
                params.setDistrict(district);
                params.setBuyNum(num);
                params.setExtension(productDesc);
                params.setRoleId(roleId);
                params.setVipLevel(vipLevel);
                params.setRoleLevel(roleLevel);
                SdkPay.getInstance().pay(params);
            }
        });
    }

    public static void Quit() {
        SDKMgr.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "MyActivity, SdkQuit ");
                SdkUser.getInstance().sdkQuit();
            }
        });
    }

    public static void SetContext(Context context, Bundle savedInstanceState) {
        mContext = context;
        mSavedInst = savedInstanceState;

        // The cast fails with a ClassCastException if the context passed in is not an Activity.
        mActivity = (Activity) context;
    }

    public static void SetLoginCallback(final String url, final String sid, final String isInit) {
        SDKMgr.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "MyActivity, SetLoginCallback ");
                // isInit is passed on as a String, unparsed.
                SdkUser.getInstance().setLoginCallback(url, sid, isInit);
            }
        });
    }

    public static void SetPayCallback(final String url) {
        SDKMgr.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "MyActivity, SetPayCallback ");
                SdkUser.getInstance().setPayCallback(url);
            }
        });
    }
}
