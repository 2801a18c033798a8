package com.eltator.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.eltator.gamesdk.utils.TWHttpUtils;

/**
 * Stand-in for the login SDK's own TWSDK: holds the game's Application, which every
 * TwAPI call that receives an Activity sets, and reads the manifest's meta-data.
 */
public class TWSDK {
    private static TWSDK instance;
    private Application application;

    public static TWSDK getInstance() {
        if (instance == null) {
            instance = new TWSDK();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.application = activity.getApplication();
    }

    public Application getApplication() {
        return application;
    }

    /**
     * The application's meta-data from the manifest, or null before any Activity was set.
     */
    public Bundle getMetaData() {
        return application == null ? null : TWHttpUtils.getMetaData(application);
    }
}
