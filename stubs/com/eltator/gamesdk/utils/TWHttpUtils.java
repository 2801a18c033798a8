package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for the login SDK's HTTP helper; here only its reading of the manifest's meta-data.
 */
public class TWHttpUtils {

    /**
     * The application's meta-data, or an empty Bundle when it has none.
     */
    public static Bundle getMetaData(Context ctx) {
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

    public static boolean getBooleanFromMateData(Context ctx, String key) {
        return getMetaData(ctx).getBoolean(key);
    }
}
