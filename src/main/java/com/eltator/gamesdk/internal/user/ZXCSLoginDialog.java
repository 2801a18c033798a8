/*
 * Extends the login dialog so that each page it shows gets a fixed title in the title bar, and
 * that title comes back when the user navigates back. Each show method calls the parent first and
 * then sets the title. The title is also stored on whatever entry viewStack.peek() returns at that
 * moment. back() reads the stored title of the entry on top after the parent's back has run. A
 * login event with code 1001 also starts one-tap login on the current page.
 */
package com.eltator.gamesdk.internal.user;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.internal.user.view.login.PhoneOnceLoginView;
import com.eltator.ui.LoginDialog;
import com.eltator.ui.ViewStack;

public class ZXCSLoginDialog extends LoginDialog {

    private static final String TAG = "ZXCSLoginDialog";

    private void setTitle(String title) {
        titleBar.setCloseButtonVisible(true).setTitleVisible(true);
        //获取当前主要的页面
        ViewStack.Entry<FrameLayout> top = viewStack.peek();
        Log.w(TAG, top.getClass().getSimpleName() + "," + top.getName());
        // Storing the title on the stack entry lets back() show it again later.
        top.setTitle(title);
        titleBar.setTitle(title);
    }

    @Override
    public void addView(View view) {
        super.addView(view);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        titleBar.setCloseButtonVisible(true).setTitleVisible(true);
    }

    @Override
    public void back() {
        super.back();
        ViewStack.Entry<FrameLayout> top = viewStack.peek();
        titleBar.setTitleVisible(true).setTitle(top.getTitle());
    }

    @Override
    public void showFastLoginView() {
        super.showFastLoginView();
        setTitle("快速登录");

    }

    @Override
    public void showOneLoginView() {
        super.showOneLoginView();
        setTitle("一键登录");
    }

    @Override
    public void showAccountLoginView() {
        super.showAccountLoginView();
        setTitle("账号登录");

    }

    @Override
    public void showPhoneLoginView() {
        super.showPhoneLoginView();
        setTitle("手机登录");

    }

    @Override
    public void showPhoneCodeView(String phone) {
        super.showPhoneCodeView(phone);
        setTitle("输入验证码");

    }

    @Override
    public void showResetPasswordServiceTipView() {
        super.showResetPasswordServiceTipView();
        // This page writes its title straight to the bar without storing it on the stack entry,
        // and its back button calls back().
        titleBar.setLogoVisible(false).setBackButtonVisible(true).setCloseButtonVisible(true).setTitleVisible(true).setTitle("温馨提示").setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    public void showResetPwdAccountVerifyView(String account) {
        super.showResetPwdAccountVerifyView(account);
        setTitle("忘记密码");

    }

    @Override
    public void showResetPwdPhoneVerifyView(String account, String phone) {
        super.showResetPwdPhoneVerifyView(account, phone);
        setTitle("验证手机");

    }

    @Override
    public void showResetPwdView(String phone) {
        super.showResetPwdView(phone);
        setTitle("重置密码");

    }

    @Override
    public void showRegisterQuickView() {
        super.showRegisterQuickView();
        setTitle("一键注册");

    }

    @Override
    public void changeView(LoginEvent event) {
        super.changeView(event);
        //一键登录事件
        if (event.getCode() == 1001) {
            // Only the first child of mBaseChildView is checked. For other event codes or page
            // types, nothing happens beyond the parent's handling.
            final View page = mBaseChildView.getChildAt(0);
            if (page instanceof PhoneOnceLoginView) {
                ((PhoneOnceLoginView) page).startOnceLogin();
            }
        }
    }

}
