/*
 * Account-and-password login page. It prefills the last used credentials, lets the user pick a
 * saved account from a drop-down, and starts password reset by posting an event. A login tap runs
 * these steps in order: both fields non-empty, agreement accepted (directly or through the
 * agreement dialog), optional connection verification, then doLogin. doLogin shows a loading
 * dialog and passes the trimmed credentials to the presenter. onLoginSuccess and showLoginError
 * handle the two outcomes. loginInfoList is shared with the drop-down, and accessInfo holds the
 * credentials last filled from a saved entry.
 */
package com.eltator.gamesdk.internal.user.view.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.internal.user.TwVerifyAgreementLoginDialog;
import com.eltator.gamesdk.model.vo.Access;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwLogUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.utils.UserGuidanceUtils;
import com.eltator.gamesdk.widget.CustomEditText;
import com.eltator.mobile.eventbus.event.EventBus;
import com.eltator.ui.AccountDropDown;
import com.eltator.ui.AccountLoginPresenter;
import com.eltator.ui.ConnectVerifyDialog;
import com.eltator.ui.LoadingDialogUtils;
import com.eltator.ui.LoginErrorDialog;
import com.eltator.ui.LoginManager;

import java.util.List;

public class AccountLoginView extends LoginFrameLayout implements View.OnClickListener {

    private View rootView;
    private Button loginButton;


    private List<LoginInfo> loginInfoList;
    private CustomEditText passwordEditText;
    private EditText accountEditText;

    /**
     * Rebuilt each time the drop-down opens. The listener callbacks dismiss it through this field.
     */
    public AccountDropDown accountDropDown;

    private RelativeLayout accountLayout;//账号输入框的整个布局
    private ImageView moreImageView;
    private TextView resetPasswordView;

    private CheckBox pwdVisibilityCheckBox;


    private AccountLoginPresenter loginPresenter;
    /**
     * Set from the prefilled last login or from an account chosen in the drop-down. Typing in the
     * fields does not update it.
     */
    private Access accessInfo;

    private CheckBox agreementCheckBox;
    private RelativeLayout agreementLayout;
    private TextView agreementTextView;

    public AccountLoginView(Activity activity, List<LoginInfo> loginInfoList) {
        super(activity);
        this.loginInfoList = loginInfoList;
        initViews(activity);
    }

    private void initViews(Context activity) {
        rootView = inflate(activity, TwUtils.addRInfo(activity.getApplicationContext(), "layout",
                "eltator_view_login_account"), this);

        pwdVisibilityCheckBox = rootView
                .findViewById(TwUtils.addRInfo(activity.getApplicationContext(), "id", "eltator_account_login_cb_pwd_hide_show"));
        passwordEditText = rootView
                .findViewById(TwUtils.addRInfo(activity.getApplicationContext(), "id", "eltator_account_login_ev_pwd"));
        accountEditText = rootView
                .findViewById(TwUtils.addRInfo(activity.getApplicationContext(), "id", "eltator_account_login_ev"));
        loginButton = rootView
                .findViewById(TwUtils.addRInfo(activity.getApplicationContext(), "id", "eltator_phone_login_btn"));
        loginButton.setOnClickListener(this);

        accountLayout = rootView
                .findViewById(TwUtils.addRInfo(activity.getApplicationContext(), "id", "eltator_account_login_ll_v1"));
        moreImageView = rootView
                .findViewById(TwUtils.addRInfo(activity.getApplicationContext(), "id", "eltator_account_login_more"));
        moreImageView.setOnClickListener(this);

        resetPasswordView = rootView
                .findViewById(TwUtils.addRInfo(activity.getApplicationContext(), "id", "eltator_account_login_tv_reset_pwd"));
        resetPasswordView.setOnClickListener(this);
        loginPresenter = new AccountLoginPresenter(this);

        agreementLayout = rootView
                .findViewById(TwUtils.addRInfo(activity.getApplicationContext(), "id", "eltator_rl_accept_agreement"));
        agreementLayout.setOnClickListener(this);

        agreementCheckBox = rootView
                .findViewById(TwUtils.addRInfo(activity.getApplicationContext(), "id", "eltator_cb_accept_agreement"));

        agreementTextView = rootView
                .findViewById(TwUtils.addRInfo(activity.getApplicationContext(), "id", "eltator_tv_agreement_text"));

        UserGuidanceUtils.handlerAgreementOnUserGuidance(getContext(), agreementTextView);
        // 自动填入上次成功使用的账号密码
        if (loginInfoList != null && loginInfoList.size() > 0) {
            // Runs only with a non-empty list. The entry picked by LoginInfoUtils is written into
            // both fields and recorded as accessInfo.
            LoginInfo lastLoginInfo = LoginInfoUtils.getLastLoginInfo(TWSDK.getInstance().getApplication(),
                    loginInfoList);
            fillFields(lastLoginInfo.getU(), lastLoginInfo.getP());

            Access userLoginInfo = new Access();
            userLoginInfo.setPassword(lastLoginInfo.getP());
            userLoginInfo.setUserName(lastLoginInfo.getU());
            accessInfo = userLoginInfo;

        }

        bindPwdVisibilityToggle();//绑定事件，是否显示输入的密码

    }

    /**
     * 绑定显示密码开关事件
     */
    private void bindPwdVisibilityToggle() {
        pwdVisibilityCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 显示密码 HideReturnsTransformationMethod
                // 隐藏密码 PasswordTransformationMethod
                if (isChecked) {
                    // Checked shows the password as plain text, and unchecked masks it again.
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // 光标放在最后
                passwordEditText.setSelection(passwordEditText.length());
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (loginButton == v) {
            // Both fields must be non-empty before anything else happens. Otherwise only a toast
            // is shown.
            if (!TextUtils.isEmpty(passwordEditText.getText()) && !TextUtils.isEmpty(accountEditText.getText())) {
                if (!agreementCheckBox.isChecked()) {
                    // If the agreement box is unchecked, a non-cancelable dialog asks for consent.
                    // Agreeing closes it, ticks the box and continues on the same login path.
                    // Declining leaves the box unchecked and does not log in.
                    TwVerifyAgreementLoginDialog dialog = new TwVerifyAgreementLoginDialog();
                    dialog.setText("为保障您的合法权益，请阅读并同意用户服务协议和隐私政策",
                            agreementKeywords, agreementUrls);
                    dialog.setCancelable(false);
                    dialog.setOnButtonResultListener(new TwVerifyAgreementLoginDialog.OnButtonResultListener() {

                        @Override
                        public void onAgree() {
                            dialog.dismiss();
                            agreementCheckBox.setChecked(true);
                            verifyThenLogin();
                        }
                    });
                    // Shown through the activity's FragmentManager under a fixed tag.
                    dialog.show(getActivityReference().getFragmentManager(), "TwVerifyAgreementLoginDialog");
                } else {
                    verifyThenLogin();
                }
            } else {
                ToastUtils.toastShow(getContext(), "请确认账号或密码不为空~");
            }
        } else if (moreImageView == v) {
            //下拉按钮
            showAccountDropDown();
        } else if (v == resetPasswordView) {
            if (TextUtils.isEmpty(accountEditText.getText())) {
                ToastUtils.toastShow(getContext(), "账号为空~");
            } else {
                // Posts the typed, untrimmed account with event code 16 on the default bus;
                // nothing else happens here.
                EventBus.getDefault().post(new LoginEvent(accountEditText.getText().toString(), 16));
            }
        } else if (v == agreementLayout) {
            // Tapping anywhere on the agreement row toggles the checkbox.
            agreementCheckBox.setChecked(!agreementCheckBox.isChecked());
        }
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        TwLogUtils.i("onVisibilityAggregated:" + isVisible);
    }

    /**
     * Moves each cursor to the end of its text after filling. Passing empty strings clears both
     * fields.
     */
    private synchronized void fillFields(String account, String password) {
        accountEditText.setText(account);
        passwordEditText.setText(password);
        accountEditText.setSelection(accountEditText.getText().length());
        passwordEditText.setSelection(passwordEditText.getText().length());
    }

    private void verifyThenLogin() {
        // When verification is required, login waits for the ConnectVerifyDialog. Cancelling it
        // does nothing, and no loading dialog needs closing because none has been shown yet.
        if (TwConnectSDK.getInstance().isNeedVerification()) {
            new ConnectVerifyDialog(getActivityReference(), new ConnectVerifyDialog.Callback() {

                @Override
                public void onVerified() {
                    doLogin();
                }

                @Override
                public void onCancelled() {

                }
            }).show();
        } else {
            doLogin();
        }
    }

    private void doLogin() {
        // The loading dialog shown here is closed again in showLoginError. Both fields are
        // trimmed, so leading and trailing spaces are not sent.
        LoadingDialogUtils.show(getActivityReference(), "登录中...", false);
        loginPresenter.login(accountEditText.getText().toString().trim(), passwordEditText.getText().toString().trim());
    }


    @Override
    public void onLoginSuccess(LoginInfoBean data) {
        super.onLoginSuccess(data);
        //登录成功后 保持一些登录状态
        if (getActivityReference() != null) {
            SPUtils.put(getActivityReference(), "isautologin", true);
            SPUtils.put(getActivityReference(), "savepsd", true);
            LoginManager.getInstance().login(getActivityReference(), data.getData().getUname(), data.getData().getPwd(), true, "account", "1", data.getData().getCancelResetLogin(), data.getData().getCancelResetMsg(), data.getData().isFcm());
        }
    }

    /**
     * 展示登录结果，各种错误处理
     */
    public void showLoginError(LoginInfoBean.Data.Dialog dialog) {
        // Closes the loading dialog opened by doLogin. It then passes the trimmed typed
        // credentials and the dialog data from the response to LoginErrorDialog.
        LoadingDialogUtils.dismiss();
        LoginErrorDialog loginErrorDialog = new LoginErrorDialog();
        loginErrorDialog.init(accountEditText.getText().toString().trim(), passwordEditText.getText().toString().trim(), dialog);
        loginErrorDialog.show(getActivityReference(), "LoginErrorHandleDialog");
    }

    public void showAccountDropDown() {
        // Does nothing when there are no saved accounts. The pop-up is as wide as the account row
        // and 2.5 times its height, truncated to int: a 40 px row gives 100 px, and a 37 px row
        // gives 92 px.
        if (loginInfoList != null && loginInfoList.size() > 0) {
            // loginInfoList itself is passed to the drop-down, so the size and first-entry checks
            // in onAccountDeleted read that same list object, together with the currently typed
            // account text.
            accountDropDown = new AccountDropDown(getContext(), loginInfoList, new AccountDropDown.Listener() {

                @Override
                public void onAccountDeleted(String deletedAccount) {
                    // An empty list closes the drop-down and clears both fields. Otherwise the
                    // fields are refilled from the first entry only when the deleted account
                    // equals the typed one.
                    if (loginInfoList.size() == 0) {
                        accountDropDown.dismiss();
                        fillFields("", "");
                    } else {
                        if (deletedAccount.equals(accountEditText.getText().toString().trim())) {
                            LoginInfo loginInfo = loginInfoList.get(0);
                            fillFields(loginInfo.getU(), loginInfo.getP());
                        }
                    }

                }

                @Override
                public void onAccountChosen(String username, String password) {
                    TwLogUtils.i(username);
                    // Choosing an account closes the pop-up, fills both fields and replaces
                    // accessInfo with the chosen pair.
                    accountDropDown.dismiss();
                    fillFields(username, password);
                    accessInfo = new Access(username, password);
                }
            }, accountEditText.getText().toString(), accountLayout.getWidth(), (int) (accountLayout.getHeight() * 2.5));

            accountDropDown.showAsDropDown(accountLayout);

        }
    }
}
