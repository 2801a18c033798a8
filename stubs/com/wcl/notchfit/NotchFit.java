// Stand-in for the notchfit library (not on Maven Central), doing its work with what Android itself
// offers: the window's layoutInDisplayCutoutMode and the display cutout of its window insets.
package com.wcl.notchfit;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.wcl.notchfit.args.NotchProperty;
import com.wcl.notchfit.args.NotchScreenType;
import com.wcl.notchfit.core.OnNotchCallBack;

public class NotchFit {

    /** Lets the window's content reach into the cutout area (true) or keeps it out (false). */
    public static void applyNotch(Activity activity, boolean enable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = enable
                    ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * Lays the window out as the type says, then reports the window's display cutout to the
     * callback: whether there is one, and how far it reaches in (its largest safe inset).
     */
    public static void fit(Activity activity, NotchScreenType type, OnNotchCallBack callBack) {
        if (type == NotchScreenType.FULL_SCREEN) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            applyNotch(activity, true);
        }
        DisplayCutout cutout = getCutout(activity);
        int width = 0;
        if (cutout != null) {
            width = Math.max(Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()),
                    Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()));
        }
        if (callBack != null) {
            callBack.onNotchReady(new NotchProperty(cutout != null && !cutout.getBoundingRects().isEmpty(), width));
        }
    }

    private static DisplayCutout getCutout(Activity activity) {
        WindowInsets insets = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            insets = activity.getWindowManager().getCurrentWindowMetrics().getWindowInsets();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            View decor = activity.getWindow().getDecorView();
            insets = decor.getRootWindowInsets();
        }
        return insets == null ? null : insets.getDisplayCutout();
    }
}
