/*
 * Hosts the SDK's combined login dialog, showing one login-related child view at a time inside
 * mBaseChildView and keeping a history of them in viewStack. initView reads the cached init config
 * to decide registration hiding, one-tap login and the account/phone-only mode. It also hands a
 * password-free list of stored accounts to the view model. filterAccountSuccess then merges stored
 * accounts and picks the first view. Later navigation arrives as LoginEvent codes through EventBus
 * into changeView. changeView calls the show* methods, which push through addView, while back pops
 * and redisplays through showView. onDestroyView unregisters from the bus and clears the one-login
 * listener.
 */
package com.eltator.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.internal.user.view.login.AccountLoginView;
import com.eltator.gamesdk.internal.user.view.login.FastLoginView;
import com.eltator.gamesdk.internal.user.view.login.PhoneLoginCodeView;
import com.eltator.gamesdk.internal.user.view.login.PhoneLoginView;
import com.eltator.gamesdk.internal.user.view.login.PhoneOnceLoginView;
import com.eltator.gamesdk.internal.user.view.login.RegisterView;
import com.eltator.gamesdk.internal.user.view.password.ForgetPasswordServiceTipsView;
import com.eltator.gamesdk.internal.user.view.password.ResetPasswordAccountVerifyView;
import com.eltator.gamesdk.internal.user.view.password.ResetPasswordPhoneVerifyView;
import com.eltator.gamesdk.internal.user.view.password.ResetPasswordView;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.onelogin.TwOneLoginManager;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TWHttpUtils;
import com.eltator.gamesdk.utils.TwLogUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.mobile.eventbus.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 综合登录界面
 */

public class LoginDialog extends AbsDialogFragmentViewController<LoginPresenter> implements View.OnClickListener {


    /**
     * Holds exactly one child view at a time, because addView and showView remove all children
     * before adding.
     */
    public LinearLayout mBaseChildView;
    private final String CODE_LOGIN = "手机登录";
    /**
     * Navigation history of shown child views; it is null after onDestroyView, so calls that touch
     * it must happen before then.
     */
    public ViewStack viewStack;
    public TitleBarHelper titleBar;
    private String logindata;

    //默认支持注册
    private boolean regHidden = false;

    //0 登录注册都显示 1只显示账号登录 2显示只手机号登录
    public int mOnlyAccountLogin = 0;

    //默认不支持一键登录
    private boolean mIsOneLogin = false;
    private ImageView mBack;
    private ImageView mImageViewRightMenuButton;
    /**
     * Customer-service page address read from the cached init config; the right menu button opens
     * it.
     */
    private String mServiceUrl;


    private int mShowType = -1;

    /**
     * Rebuilt in filterAccountSuccess and passed to FastLoginView and AccountLoginView; showView
     * also checks whether it is empty.
     */
    public List<LoginInfo> mCurrentGameLoginInfoList = new ArrayList<>();
    private RelativeLayout mRelativeLayoutLoginView;
    private ProgressBar mProgressBarLoading;

    /**
     * 同步锁
     */
    public final Object lock = new Object();

    private void initAgreement(final Activity act) {
    }


    @Override
    public LoginPresenter provide() {
        return new LoginPresenter(this);
    }



    public void setShowType(int type) {
        mShowType = type;
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_login";
    }

    @Override
    public void initView(View v) {

        // Dialog tweaks are wrapped in try/catch so a missing window or style does not stop the
        // rest of view setup.
        if (null != getDialog()) {

            try {
                getDialog().setCanceledOnTouchOutside(false);
                int styleId = TwUtils.addRInfo("style", "eltator_one_login_dialog_anim");
                // A non-positive id is skipped and the dialog keeps its default window animation.
                if (styleId > 0) {
                    getDialog().getWindow().getAttributes().windowAnimations = styleId;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // 注册接收事件
        EventBus.getDefault().register(this);
        mRelativeLayoutLoginView = v.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rl_login_view"));
        mProgressBarLoading = v.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_pb_loading"));

        titleBar = new TitleBarHelper(v.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_fl_titlebar")));

        mBaseChildView = v.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_linearlayout_logincontrol"));
        mBack = v.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_include_tittle_bar_img_back"));
        mImageViewRightMenuButton = v.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_include_tittle_bar_img_meun"));
        mBack.setOnClickListener(this);
        mImageViewRightMenuButton.setOnClickListener(this);
        mImageViewRightMenuButton.setImageResource(TwUtils.addRInfo(getActivity(), "mipmap", "eltator_ic_server"));
        viewStack = new ViewStack(15);

        // The saved init JSON drives all of the mode flags below; an empty string skips the block
        // and leaves the field defaults.
        logindata = (String) SPUtils.get(getActivity(), "INITLOGINDATA", "");
        try {
            if (!TextUtils.isEmpty(logindata)) {
                InitBean loginbean = (InitBean) JsonUtils.fromJson(logindata, InitBean.class);
                if (loginbean != null && loginbean.getData().getUiConfig().getRegHidden() == 1) {
                    regHidden = true;
                }
                // One-tap login needs both the server status 1 and a non-empty
                // ELTATOR_ONELOGIN_APPID in the manifest meta-data.
                if (loginbean != null && loginbean.getData().getUiConfig().getOnceLoginData().getOnceLoginStatus() == 1) {
                    if (TWSDK.getInstance().getMetaData() != null && !TextUtils.isEmpty(TWSDK.getInstance().getMetaData().getString("ELTATOR_ONELOGIN_APPID"))) {
                        mIsOneLogin = true;
                    }
                }
                // Any value other than 0 restricts login to one method, so registration is hidden
                // as well.
                mOnlyAccountLogin = loginbean.getData().getUiConfig().getOnlyAccountPwdLogin();
                if(mOnlyAccountLogin!=0){
                    regHidden = true;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        TwLogUtils.w("xieyi = " + BaseService.XIEYIHTML);
        // The meta-data flag can only turn auto-login on here; it never stores false.
        if (TWHttpUtils.getBooleanFromMateData(getActivity(), "ELTATOR_CHECK_AUTO_LOGIN")) {
            SPUtils.put(getActivity(), "isautologin", true);
        }

        // Runs before filterAccountSuccess, which expects the account list the view model was
        // given here.
        filterCurrentPackageAccount();

        try {
            // The same cached JSON is parsed again in its own try block, so a failure above does
            // not stop the service URL from loading.
            String saveData = (String) SPUtils.get(getActivity(), "INITLOGINDATA", "");
            LogUtil.e("init json = " + saveData);
            InitBean data = (InitBean) JsonUtils.fromJson(saveData, InitBean.class);
            if (data != null) mServiceUrl = data.getData().getCustomer().getOnkf();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the account list from inner storage first and then from SD-card storage. Both loops
     * walk backwards, so entries end up in reverse stored order, and contains() drops duplicates.
     * An SD-card entry is kept only if result contains it and its getP() is non-empty. Example:
     * inner [A,B], SD card [B,C,D], result [C] with C.getP() non-empty gives [B,A,C]. A null
     * result skips SD-card entries entirely.
     */
    public void filterAccountSuccess(List<LoginInfo> result) {
        // The loading spinner is swapped for the login area only once the filtered list arrives.
        mProgressBarLoading.setVisibility(View.GONE);
        mRelativeLayoutLoginView.setVisibility(View.VISIBLE);
        mCurrentGameLoginInfoList = new ArrayList<>();
        List<LoginInfo> innerAccounts = LoginInfoUtils.getInnerLoginInfo(getActivity().getApplication());
        for (int index = innerAccounts.size() - 1; index > -1; index--) {
            if (!mCurrentGameLoginInfoList.contains(innerAccounts.get(index))) {
                mCurrentGameLoginInfoList.add(innerAccounts.get(index));
            }
        }

        if (result != null) {
            List<LoginInfo> sdCardAccounts = LoginInfoUtils.getLoginInfoFormSDCard(getActivity().getApplication());
            for (int index = sdCardAccounts.size() - 1; index > -1; index--) {
                if (!mCurrentGameLoginInfoList.contains(sdCardAccounts.get(index)) && result.contains(sdCardAccounts.get(index))) {
                    if (!TextUtils.isEmpty(sdCardAccounts.get(index).getP())) {
                        mCurrentGameLoginInfoList.add(sdCardAccounts.get(index));
                    }
                }
            }
        }


        //如果初始化的时候有账户列表的判断优先选择界面
        if (this.mOnlyAccountLogin == 1) {
            showAccountLoginView();
        } else if (this.mOnlyAccountLogin == 2) {
            showPhoneLoginView();
        } else {
            if (mCurrentGameLoginInfoList.size() > 0) {
                showFastLoginView();
            } else {
                phoneLoginSelector();
            }
        }
    }

    /**
     * Converts each SD-card account into a JSON object with its uname and an empty pwd. It then
     * passes the whole array as a string to the view model. If serialization fails, the exception
     * is printed and setAccountListJson is not called.
     */
    private void filterCurrentPackageAccount() {
        List<LoginInfo> accountList = LoginInfoUtils.getLoginInfoFormSDCard(getActivity().getApplication());

        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < accountList.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uname", accountList.get(i).getU());
                //隐去密码
                jsonObject.put("pwd", "");

                jsonArray.put(jsonObject);
            }
            viewModel.setAccountListJson(jsonArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showRegisterQuickView() {

        RegisterView registerView = new RegisterView(mContext);
        // Reports "20" when the register view finishes inflating.
        addViewInflateFinishReport(registerView, new String[]{"20"});
        addView(registerView);
    }

    public void showPhoneLoginView() {
        LogReportUtils.getDefault().onIntervalReport("70");
        // An existing PhoneLoginView is taken out of the stack and pushed again by addView, so the
        // same instance, with its typed input, moves to the top instead of being duplicated.
        ViewStack.Entry<FrameLayout> entry = tryMultiplex(viewStack, PhoneLoginView.class.getSimpleName());
        PhoneLoginView phoneLoginView = (PhoneLoginView) (entry != null ? entry.getView() : new PhoneLoginView(mContext, mOnlyAccountLogin));

        addView(phoneLoginView);
    }

    public void showOneLoginView() {

        // The second argument tells the view whether another view is already on the stack beneath
        // it.
        PhoneOnceLoginView phoneOnceLoginView = new PhoneOnceLoginView(mContext, viewStack.getCurrentIndex() > -1);
        addView(phoneOnceLoginView);
    }

    public void showFastLoginView() {
        FastLoginView fastLoginView = new FastLoginView(mContext, mCurrentGameLoginInfoList);
        addView(fastLoginView);
    }

    public void showAccountLoginView() {
        ViewStack.Entry<FrameLayout> entry = tryMultiplex(viewStack, AccountLoginView.class.getSimpleName());
        // A reused AccountLoginView keeps the account list it was created with; only a new
        // instance receives the current mCurrentGameLoginInfoList.
        AccountLoginView accountLoginView = (AccountLoginView) (entry != null ? entry.getView() : new AccountLoginView(mContext, mCurrentGameLoginInfoList));
        addViewInflateFinishReport(accountLoginView, new String[]{"30"});
        addView(accountLoginView);
    }

    public void showPhoneCodeView(String phone) {

        PhoneLoginCodeView phoneLoginCodeView = new PhoneLoginCodeView(mContext, phone);
        addView(phoneLoginCodeView);
    }

    public void showResetPwdAccountVerifyView(String username) {
        ResetPasswordAccountVerifyView resetPwdAccountVerifyView = new ResetPasswordAccountVerifyView(mContext, username);
        addView(resetPwdAccountVerifyView);
    }

    public void showResetPwdPhoneVerifyView(String username, String phone) {

        ResetPasswordPhoneVerifyView resetPasswordPhoneVerifyView = new ResetPasswordPhoneVerifyView(mContext, username, phone);

        addView(resetPasswordPhoneVerifyView);
    }

    public void showResetPwdView(String phone) {

        // With an empty phone nothing is added and the stack is unchanged.
        if (!TextUtils.isEmpty(phone)) {
            ResetPasswordView resetPasswordView = new ResetPasswordView(mContext, phone);
            addView(resetPasswordView);
        }
    }

    public void showResetPasswordServiceTipView() {
        ForgetPasswordServiceTipsView forgetPasswordServiceTipsView = new ForgetPasswordServiceTipsView(mContext);
        addView(forgetPasswordServiceTipsView);

        // Shows close and menu buttons and hides back. Its back listener restores the usual
        // back/menu state before popping, so the next view does not inherit the tip-page buttons.
        titleBar.setCloseButtonVisible(true).setBackButtonVisible(false).setMenuButtonVisible(true).setTitle("温馨提示").setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleBar.setCloseButtonVisible(false).setBackButtonVisible(true)
                        .setMenuButtonVisible(false);
                back();
            }
        });
    }

    /**
     * 返回上一视图
     */
    public void back() {

        // If the pop leaves the stack empty, the currently displayed child is left in place.
        synchronized (lock) {
            if (!viewStack.isEmpty()) {
                viewStack.pop();
                if (!viewStack.isEmpty()) {
                    ViewStack.Entry<FrameLayout> entry = viewStack.peek();
                    // Redisplays the new top without pushing it again; showView only changes what
                    // is on screen.
                    showView(entry.getView(), entry.getTag());

                    // At the bottom of the history there is nothing to go back to, so the back
                    // button is hidden.
                    if (viewStack.getCurrentIndex() <= 0) {
                        titleBar.setBackButtonVisible(false);
                    }
                }
            }
        }
    }

    public void phoneLoginSelector() {
        // One-tap login is tried only when the config enabled it and the runtime is a real phone
        // or unknown. Every other case falls through to the phone-code login view.
        if (mIsOneLogin && (TwBaseInfo.gRuntimeEnvironment.equals(TwBaseInfo.DeviceType.actual_phone)
                || TwBaseInfo.gRuntimeEnvironment.equals(TwBaseInfo.DeviceType.unknown))) {

            // If a one-tap view is already in the history, it is not tried again, and the normal
            // phone login view is shown instead.
            if (ViewStackUtils.findIndexByTag(viewStack, PhoneOnceLoginView.class.getSimpleName()) == -1) {
                TwOneLoginManager.getInstance().getHelper().setAbstractTwOneLoginListener(new OneLoginListener() {
                    @Override
                    public void onPreGetTokenSuccess(String accessCode, boolean needSwitchUser) {
                        super.onPreGetTokenSuccess(accessCode, needSwitchUser);
                        showOneLoginView();
                        LoadingDialogUtils.hide();
                    }

                    @Override
                    public void onPreGetTokenFail(int resultCode, String msg) {
                        super.onPreGetTokenFail(resultCode, msg);
                        showPhoneLoginView();
                        LoadingDialogUtils.hide();
                    }
                });
                // A token already prefetched lets the one-tap view appear at once. Otherwise a
                // loading dialog is shown, and the listener set above later shows either the
                // one-tap or the phone view and hides the loading dialog.
                if (TwOneLoginManager.getInstance().getHelper().isPreGetTokenSuccess()) {
                    showOneLoginView();
                } else {
                    LoadingDialogUtils.show(this.getActivity());
                    TwOneLoginManager.getInstance().getHelper().preGetToken();
                }
            } else {
                showPhoneLoginView();
            }

        } else {
            showPhoneLoginView();
        }
    }

    /**
     * @param view 视图
     * @param tag  视图标记
     */
    private void showView(View view, String tag) {

        titleBar.setBackButtonVisible(true).setMenuButtonVisible(false);
        mBaseChildView.removeAllViews();

        // A phone or one-tap view reached at the bottom of the stack with no saved accounts gets
        // special handling. The current index is reset to -1 and a fresh entry for that view is
        // pushed, carrying over the title of the entry that was on top.
        if ((view instanceof PhoneLoginView || view instanceof PhoneOnceLoginView) && viewStack.getCurrentIndex() == 0) {
            List<LoginInfo> accountList = this.mCurrentGameLoginInfoList;
            if (accountList == null || accountList.size() == 0) {
                if (viewStack.getCurrentIndex() > -1) {
                    String title = viewStack.peek().getTitle();
                    viewStack.setCurrentIndex(-1);
                    ViewStack.Entry<FrameLayout> entry = new ViewStack.Entry<FrameLayout>(view.getClass().getSimpleName(), view);
                    entry.setTag(view.getClass().getSimpleName());
                    entry.setTitle(title);
                    viewStack.push(entry);
                }
            }
        }

        mBaseChildView.addView(view, getChildViewParams());

        // The customer-service button is visible only on the account and phone login pages.
        if (tag.equals(AccountLoginView.class.getSimpleName()) || tag.equals(PhoneLoginView.class.getSimpleName())) {
            mImageViewRightMenuButton.setVisibility(View.VISIBLE);
        } else {
            mImageViewRightMenuButton.setVisibility(View.GONE);
        }
    }

    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public int dip2px(float dipValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 10 dp gives
        // 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dipValue * scale + 0.5f);
    }


    /**
     * Looks up an entry by tag, moves the stack's current index to it and pops it, so the caller
     * can push the same view again through addView. Returns null when no entry has that tag.
     */
    private ViewStack.Entry<FrameLayout> tryMultiplex(ViewStack stack, String tag) {
        int index = ViewStackUtils.findIndexByTag(stack, tag);
        if (index != -1) {
            stack.setCurrentIndex(index);
            return stack.pop();
        }
        return null;
    }


    /**
     * Every shown view goes through here and is tagged with its simple class name, which
     * tryMultiplex, findIndexByTag and showView rely on. The back button is shown only when the
     * new entry is above index 0.
     */
    public void addView(View view) {
        mBaseChildView.removeAllViews();
        mBaseChildView.addView(view, 0, getChildViewParams());


        ViewStack.Entry<FrameLayout> entry = new ViewStack.Entry<FrameLayout>(view.getClass().getSimpleName(), view);
        entry.setTag(view.getClass().getSimpleName());
        viewStack.push(entry);
        titleBar.setBackButtonVisible(viewStack.getCurrentIndex() > 0);

    }

    /**
     * 视图切换回调
     */
    public void changeView(LoginEvent e) {
        TwLogUtils.i(e.getMsg() + "," + e.getCode());

        if (e.getCode() == 1) {
            dismiss();
        } else if (e.getCode() == 2) {
            ToastUtils.toastShow(mContext, "请确认SIM卡能正常使用并且短信权限已经打开");
            showPhoneLoginView();
        } else if (e.getCode() == 11) {
            phoneLoginSelector();
        } else if (e.getCode() == 15) { //跳到手机验证码界面
            titleBar.setBackButtonVisible(false).setMenuButtonVisible(true).setTitle("请填写手机短信验证码");
            showPhoneCodeView(e.getMsg());
        } else if (e.getCode() == 12) {  // 跳到账号登陆界面
            showAccountLoginView();
        } else if (e.getCode() == 13) {
            showRegisterQuickView();
        } else if (e.getCode() == 16) {    // 跳到重置密码验证界面
            showResetPwdAccountVerifyView(e.getMsg());
        } else if (e.getCode() == 17) {    // 跳到重置密码(手机验证方式)
            try {
                JSONObject jsonObject = new JSONObject(e.getMsg());
                showResetPwdPhoneVerifyView(jsonObject.optString("account"), jsonObject.optString("phone"));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (e.getCode() == 18) {
            // The current child is cleared first, so when the message is empty showResetPwdView
            // adds nothing and the container is left empty.
            mBaseChildView.removeAllViews();
            showResetPwdView(e.getMsg());
        } else if (e.getCode() == 19) { // 退回上一个操作界面方法
            back();
        } else if (e.getCode() == 20) { //忘记密码去了客服
            showResetPasswordServiceTipView();
        } else if (e.getCode() == 21) {//重置帐号密码切换手机登录刷新viewstack
            // Resetting the index before selecting starts the phone login flow on a fresh history.
            viewStack.setCurrentIndex(-1);
            phoneLoginSelector();
        } else {
            TwLogUtils.i(e.getMsg() + "," + e.getCode());
        }


        // Runs after every code and overrides the menu visibility set by the navigation above:
        // only codes 11 and 12 leave the button shown.
        if (e.getCode() == 12 || e.getCode() == 11) {
            mImageViewRightMenuButton.setVisibility(View.VISIBLE);
        } else {
            mImageViewRightMenuButton.setVisibility(View.GONE);
        }
    }

    /**
     * Receives LoginEvent posts from the bus registered in initView and forwards them to
     * changeView.
     */
    public void onEventMainThread(LoginEvent event) {
        changeView(event);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void dismiss() {
        // dismissAllowingStateLoss avoids the IllegalStateException a normal dismiss throws after
        // the activity has saved its state.
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            back();
        } else if (v == mImageViewRightMenuButton) {
            // Opens the customer-service page; mServiceUrl can still be null if the init config
            // could not be read.
            Intent intent = new Intent(getActivity(), TwCommonWebActivity.class);
            intent.putExtra("url", mServiceUrl);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            if (mBaseChildView != null) {
                mBaseChildView.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("TwLoginDialog onDestroyView:" + e.getMessage());
        }
        // Detaching the listener keeps pending token callbacks from reaching this destroyed
        // dialog.
        TwOneLoginManager.getInstance().getHelper().setAbstractTwOneLoginListener(null);
        EventBus.getDefault().unregister(this);
        // Nulling the stack means no navigation method may run after the view is destroyed.
        viewStack = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Reports "40" each time the dialog is dismissed.
        LogReportUtils.getDefault().onIntervalReport("40");
    }
}
