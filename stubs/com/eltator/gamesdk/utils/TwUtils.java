package com.eltator.gamesdk.utils;

import android.content.Context;

import com.eltator.game.sdk.TWSDK;

/**
 * Stand-in for the login SDK's resource helper: a resource id looked up by type and name in the app's package.
 */
public class TwUtils {

    public static int addRInfo(Context ctx, String type, String name) {
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    public static int addRInfo(String type, String name) {
        return addRInfo(TWSDK.getInstance().getApplication(), type, name);
    }
}
