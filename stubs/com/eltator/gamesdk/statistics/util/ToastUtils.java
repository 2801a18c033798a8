package com.eltator.gamesdk.statistics.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the login SDK's toast helper.
 */
public class ToastUtils {

    public static void toastShow(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }
}
