/*
 * Checks the rules behind the login dialog: which accounts it lists, which first page the cached
 * init data selects, and how server refusals reach the error dialog. Each test starts from
 * LoginHost's launch past the agreement. It sets up saved accounts, service accounts, the
 * external-storage file or INITLOGINDATA in shared preferences, then opens the dialog with login()
 * and reads its list or its current page.
 */
package com.eltator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltator.gamesdk.internal.user.ZXCSLoginDialog;
import com.eltator.gamesdk.internal.user.view.login.AccountLoginView;
import com.eltator.gamesdk.internal.user.view.login.FastLoginView;
import com.eltator.gamesdk.internal.user.view.login.PhoneLoginView;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.service.LoginService;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the login screens rest on: which accounts are offered, the init modes, the refusals. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest extends LoginHost {

    static List<String> names(List<LoginInfo> accounts) {
        // Keeps list order, so the assertions check order as well as membership.
        List<String> names = new ArrayList<>();
        for (LoginInfo info : accounts) {
            names.add(info.getU());
        }
        return names;
    }

    @Test
    public void offersOwnAccountsNewestFirstThenKnownSdCardAccountsWithAPassword() throws Exception {
        // Saving a then b makes b the newest on the phone; the service knows a, c and d.
        LoginInfoUtils.saveLoginInfo(activity.getApplication(), "a", "pa");
        LoginInfoUtils.saveLoginInfo(activity.getApplication(), "b", "pb");
        for (String name : new String[]{"a", "c", "d"}) {
            LoginService.getInstance().login(activity, name, "p" + name);
        }
        // Another game of the vendor's left these on the card; the server knows c and d, not e.
        File card = new File(Environment.getExternalStorageDirectory(), "eltator/accounts");
        Files.write(card.toPath(), new Gson().toJson(Arrays.asList(new LoginInfo("b", "pb"), new LoginInfo("c", "pc"),
                new LoginInfo("d", ""), new LoginInfo("e", "pe"))).getBytes(StandardCharsets.UTF_8));

        ZXCSLoginDialog dialog = login();
        // Trace: phone accounts come first, newest first, giving b, a. Of the card entries, b is
        // already listed, d has an empty password and e is unknown to the service, so only c is
        // added.
        assertEquals(Arrays.asList("b", "a", "c"), names(dialog.mCurrentGameLoginInfoList));
        assertEquals(FastLoginView.class, page(dialog).getClass());
        // A null answer to filterAccountSuccess leaves only the phone's own accounts.
        dialog.filterAccountSuccess(null);
        assertEquals(Arrays.asList("b", "a"), names(dialog.mCurrentGameLoginInfoList));
    }

    void mode(int onlyAccountPwdLogin) {
        // Writes cached init data that sets only onlyAccountPwdLogin; onceLoginData and customer
        // are empty objects.
        SPUtils.put(activity, "INITLOGINDATA", "{\"data\":{\"uiConfig\":{\"onlyAccountPwdLogin\":" + onlyAccountPwdLogin
                + ",\"onceLoginData\":{}},\"customer\":{}}}");
    }

    @Test
    public void savedModeChoosesTheFirstPage() {
        LoginInfoUtils.saveLoginInfo(activity.getApplication(), "a", "pa");
        mode(1);
        ZXCSLoginDialog dialog = login();
        // Mode 1 opens the account page even though a saved account exists, which without a mode
        // gives the fast page.
        assertEquals(AccountLoginView.class, page(dialog).getClass());
        dialog.dismiss();
        idle();

        mode(2);
        View phone = page(login());
        assertEquals(PhoneLoginView.class, phone.getClass());
        // Mode 2 opens the phone page with its link to account login gone.
        assertEquals(View.GONE, view(phone, "eltator_phone_login_tv_account").getVisibility());
    }

    /**
     * Tries one login for the same account with the given password and checks that it was refused,
     * with no session and no page change. It returns the error dialog's message and closes the
     * dialog first, so the next call starts clean.
     */
    String refusal(String pwd) {
        View page = page(login());
        this.<EditText>view(page, "eltator_account_login_ev").setText("alice");
        this.<EditText>view(page, "eltator_account_login_ev_pwd").setText(pwd);
        // Ticks the agreement on the page, so the tap goes straight to the login request.
        tap(page, "eltator_rl_accept_agreement");
        tap(page, "eltator_phone_login_btn");
        AlertDialog error = (AlertDialog) ((LoginErrorDialog) fragment("LoginErrorHandleDialog")).getDialog();
        assertTrue(error.isShowing());
        assertNull(TwBaseInfo.gSessionObj);
        assertEquals(page, page((LoginDialog) fragment("ZXCSLoginDialog")));
        String msg = ((TextView) error.findViewById(android.R.id.message)).getText().toString();
        error.dismiss();
        idle();
        return msg;
    }

    @Test
    public void serverRefusalsReachTheErrorDialog() {
        LoginService.getInstance().login(activity, "alice", "pw1");
        mode(1);
        assertEquals("alice: 密码错误", refusal("wrong"));
        // A blank password passes the page's check but is sent trimmed, as empty.
        assertEquals("alice: 账号或密码不能为空", refusal("   "));
    }
}
