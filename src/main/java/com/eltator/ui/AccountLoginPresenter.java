/*
 * Passes name and password to LoginService on the calling thread and sends the answer back to the
 * AccountLoginView.
 */
package com.eltator.ui;

import com.eltator.gamesdk.internal.user.view.login.AccountLoginView;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.service.LoginService;

/**
 * Signs in from the account page: the sign-in server's answer goes to the page as a success or as
 * the error dialog's content.
 */
public class AccountLoginPresenter {

    private final AccountLoginView view;

    public AccountLoginPresenter(AccountLoginView view) {
        this.view = view;
    }

    public void login(String name, String password) {
        LoginInfoBean bean = LoginService.getInstance().login(view.getContext(), name, password);
        // A null dialog means success. getData() must be non-null, or this line throws.
        if (bean.getData().getDialog() == null) {
            view.onLoginSuccess(bean);
        } else {
            view.showLoginError(bean.getData().getDialog());
        }
    }
}
