// Stand-in for the notchfit library's vendor helpers (the library is not on Maven Central). The
// vendors' own notch checks need their hardware and system APIs, which are not here: they answer
// false. The brand comes from Build.BRAND.
package com.wcl.notchfit;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.wcl.notchfit.utils.SizeUtils;

/**
 * Callers that branch on the four vendor checks therefore always take the no-notch path; only
 * getDeviceBrand and onConfigurationChanged act on the device.
 */
public class NotchPhoneUtils {
    private static final String TAG = "NotchPhoneUtils";

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static boolean HasNotchVivo(Activity activity) {
        return false;
    }

    public static boolean hasNotchAtHuawei(Activity activity) {
        return false;
    }

    public static boolean HasNotchOPPO(Activity activity) {
        return false;
    }

    public static boolean HasNotchXiaoMi(Activity activity) {
        return false;
    }

    /**
     * Before Android 8 a notch lies in the status bar's strip: with one, the content is kept below
     * it by a top padding of the status bar's height; without one, the padding is removed.
     * type (1 vivo, 2 Huawei, 3 OPPO, 4 Xiaomi) is only logged.
     */
    public static void onConfigurationChanged(Activity activity, boolean isNotch, int type) {
        Log.d(TAG, "onConfigurationChanged notch " + isNotch + " type " + type);
        View content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.setPadding(content.getPaddingLeft(), isNotch ? SizeUtils.getStatusBarHeight(activity) : 0,
                    content.getPaddingRight(), content.getPaddingBottom());
        }
    }
}
