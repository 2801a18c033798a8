// Stand-in for the notchfit library's size helper (the library is not on Maven Central): reads the
// system's status_bar_height dimension.
package com.wcl.notchfit.utils;

import android.app.Activity;
import android.content.res.Resources;

/**
 * Resolves the resource by name on each call, without caching.
 */
public class SizeUtils {
    /** The status bar's height in pixels, from the framework's status_bar_height resource; 0 if absent. */
    public static int getStatusBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
