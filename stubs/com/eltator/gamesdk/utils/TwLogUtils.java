package com.eltator.gamesdk.utils;

import android.util.Log;

/**
 * Stand-in for the login SDK's second log helper.
 */
public class TwLogUtils {

    public static void i(String msg) {
        Log.i("eltator", msg);
    }

    public static void w(String msg) {
        Log.w("eltator", msg);
    }
}
