package com.eltator.gamesdk.utils;

import android.util.Log;

/**
 * Stand-in for the login SDK's log helper.
 */
public class LogUtil {

    public static void e(String msg) {
        Log.e("eltator", msg);
    }
}
