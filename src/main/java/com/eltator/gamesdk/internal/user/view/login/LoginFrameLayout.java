/*
 * Base class of every login and password page. It holds the page's Activity weakly and the
 * agreement links shared by its subclasses. A successful sign-in only logs the user name here.
 */
package com.eltator.gamesdk.internal.user.view.login;

import android.app.Activity;
import android.widget.FrameLayout;

import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.utils.TwLogUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

/**
 * A page of the login dialog, on the Activity that shows it. agreementKeywords and agreementUrls
 * pair the agreement's link words with their pages, by index.
 */
public class LoginFrameLayout extends FrameLayout {

    /**
     * Arrays.asList gives fixed-size lists, so adding or removing entries throws. The two lists
     * must keep the same length and order.
     */
    protected final List<String> agreementKeywords = Arrays.asList("用户服务协议", "隐私政策");
    protected final List<String> agreementUrls = Arrays.asList(BaseService.XIEYIHTML, BaseService.PRIVACYHTML);

    /**
     * Weak, so a page kept after its Activity is gone does not keep that Activity alive.
     * getActivityReference then returns null.
     */
    private final WeakReference<Activity> mActivity;

    public LoginFrameLayout(Activity activity) {
        super(activity);
        mActivity = new WeakReference<>(activity);
    }

    public Activity getActivityReference() {
        return mActivity.get();
    }

    public void onLoginSuccess(LoginInfoBean data) {
        // data and its getData() must be non-null, or this line throws NullPointerException.
        TwLogUtils.i("login success: " + data.getData().getUname());
    }
}
