/*
 * Base for the Robolectric login tests. Before each test it puts process-wide static state back to
 * what a fresh game process has, builds MyActivity through create, start and resume, and runs the
 * main looper. It then taps agree on the agreement dialog that launch shows, so every test begins
 * past the agreement. Subclasses reach screens through login(), page(), view() and tap(), and each
 * tap idles the looper so posted work has run before the next assertion.
 */
package com.eltator.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.internal.user.ZXCSLoginDialog;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import sh.Douluo.com.data.SDKMgr;
import sh.Douluo.com.main.MyActivity;
import sh.Douluo.com.main.SdkLogic;

/** Launches the game as a phone would, agrees to the agreement, and taps the login screens. */
public abstract class LoginHost {
    ActivityController<MyActivity> controller;
    MyActivity activity;

    @Before
    public void launch() throws Exception {
        // One JVM runs every test: put back what a new game process starts with.
        Field init = SdkLogic.class.getDeclaredField("isSdkInit");
        // isSdkInit is private static, so reflection resets it; otherwise the value an earlier
        // test left would carry into this launch.
        init.setAccessible(true);
        init.set(null, false);
        SDKMgr.getInstance().setActivityCallback(null);
        TwBaseInfo.gSessionObj = null;
        TwConnectSDK.getInstance().setNeedVerification(false);
        UnityPlayer.messages.clear();
        controller = Robolectric.buildActivity(MyActivity.class).setup();
        activity = controller.get();
        // Runs what the launch posted, so the agreement fragment can be found by its tag.
        idle();
        tap(fragment("TwVerifyAgreementLoginDialog").getView(), "eltator_btn_agree");
    }

    @After
    public void close() {
        LoadingDialogUtils.dismiss();
        // Goes through pause, stop and destroy in lifecycle order, so this activity is gone before
        // the next test builds another.
        controller.pause().stop().destroy();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Fragment fragment(String tag) {
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    /** Unity asks for the login: the login dialog, once it has left its loading state. */
    ZXCSLoginDialog login() {
        MyActivity.SdkLogin();
        idle();
        return (ZXCSLoginDialog) fragment("ZXCSLoginDialog");
    }

    <T extends View> T view(View root, String id) {
        // T is inferred from the caller, so asking for the wrong widget type throws
        // ClassCastException where the result is used.
        return root.findViewById(TwUtils.addRInfo(activity, "id", id));
    }

    void tap(View root, String id) {
        view(root, id).performClick();
        idle();
    }

    static View page(LoginDialog dialog) {
        // The current page is always the first child of the dialog's page container.
        return dialog.mBaseChildView.getChildAt(0);
    }
}
