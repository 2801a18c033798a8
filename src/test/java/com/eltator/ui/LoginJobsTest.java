/*
 * Drives the login dialog end to end under Robolectric. Each test starts from LoginHost's launch
 * past the agreement and opens the dialog through SdkLogin. It then steers the dialog by tapping
 * widgets or by posting LoginEvent codes on the default EventBus, which the dialog turns into page
 * switches. Results are read from the current page's class and title, from toasts, from the static
 * session in TwBaseInfo.gSessionObj, and from the messages recorded for Unity through
 * MyActivityTest.sent.
 */
package com.eltator.ui;

import static sh.Douluo.com.main.MyActivityTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.internal.user.ZXCSLoginDialog;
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
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.net.service.LoginService;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.mobile.eventbus.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** The login jobs, from Unity's SdkLogin through the screens a person taps. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends LoginHost {

    /** An account that signed in before, on this phone. */
    void saved(String name, String pwd) {
        // Makes the account known to the login service first, then stores it in the phone's saved
        // list that the fast page and the drop-down read.
        LoginService.getInstance().login(activity, name, pwd);
        LoginInfoUtils.saveLoginInfo(activity.getApplication(), name, pwd);
    }

    void assertPage(LoginDialog dialog, Class<?> page, String title) {
        assertEquals(page, page(dialog).getClass());
        // A page is identified both by its view class and by the title bar text it sets.
        assertEquals(title, this.<TextView>view(dialog.getView(), "eltator_include_tittle_bar_tv_title").getText().toString());
    }

    boolean shown(LoginDialog dialog, String id) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as not shown.
        return view(dialog.getView(), id).getVisibility() == View.VISIBLE;
    }

    static void post(String msg, int code) {
        EventBus.getDefault().post(new LoginEvent(msg, code));
        // Idling after the post lets the dialog handle the event before the caller asserts on the
        // page.
        idle();
    }

    @Test
    public void firstScreenIsPhonePageThenFastPageOnceAnAccountIsSaved() {
        ZXCSLoginDialog dialog = login();
        // With nothing saved, the first page is the phone page, with its loading spinner already
        // hidden and its link to account login showing.
        assertPage(dialog, PhoneLoginView.class, "手机登录");
        assertFalse(shown(dialog, "eltator_pb_loading"));
        assertTrue(shown(dialog, "eltator_phone_login_tv_account"));
        dialog.dismiss();
        idle();

        // Once an account is saved, a fresh login opens the fast page instead.
        saved("alice", "pw1");
        assertPage(login(), FastLoginView.class, "快速登录");
    }

    @Test
    public void accountLoginAfterAgreementReachesUnity() {
        ZXCSLoginDialog dialog = login();
        tap(page(dialog), "eltator_phone_login_tv_account");
        assertPage(dialog, AccountLoginView.class, "账号登录");
        View page = page(dialog);
        tap(page, "eltator_phone_login_btn");
        // An empty account or password is refused on the page with a toast, before any agreement
        // check.
        assertEquals("请确认账号或密码不为空~", ShadowToast.getTextOfLatestToast());

        this.<EditText>view(page, "eltator_account_login_ev").setText("alice");
        this.<EditText>view(page, "eltator_account_login_ev_pwd").setText("pw1");
        // The agreement box is unticked, so the login tap raises the agreement dialog; disagreeing
        // closes it and leaves no session.
        tap(page, "eltator_phone_login_btn");
        tap(fragment("TwVerifyAgreementLoginDialog").getView(), "eltator_tv_disagree");
        assertNull(fragment("TwVerifyAgreementLoginDialog"));
        assertNull(TwBaseInfo.gSessionObj);

        tap(page, "eltator_phone_login_btn");
        View agreement = fragment("TwVerifyAgreementLoginDialog").getView();
        TextView text = view(agreement, "eltator_tv_text");
        // The agreement text carries two links; the second opens the web activity with the privacy
        // page as its url extra.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(text);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(TwCommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.gamesite.example/privacy.html", web.getStringExtra("url"));

        // Agreeing ticks the page's checkbox and carries on with the pending login. That closes
        // the dialog, puts the account first in the saved list and sends the results to Unity.
        tap(agreement, "eltator_btn_agree");
        assertTrue(this.<CheckBox>view(page, "eltator_cb_accept_agreement").isChecked());
        assertNull(fragment("ZXCSLoginDialog"));
        assertEquals("alice", LoginInfoUtils.getInnerLoginInfo(activity.getApplication()).get(0).getU());
        TwUser user = TwBaseInfo.gSessionObj;
        // The client id joins the channel code, the user id and the user's third field. A user
        // built as 777, "tok", 5 with name abc gives 1012_777_5, and its login info
        // 1012_5_777_abc_tok puts that field before the id, followed by name and token.
        String clientId = "1012_" + user.getUserID() + "_12";
        assertEquals(clientId, sent("OnGetGameClientId"));
        assertEquals(user.getToken(), sent("OnGetGameToken"));
        assertEquals("1012_12_" + user.getUserID() + "_alice_" + user.getToken(), sent("OnGetGameLoginInfo"));
        assertEquals("登录成功，sid:" + clientId, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nextLoginFillsTheLastAccountAndOffersTheSavedOnes() {
        saved("bob", "pwB");
        // The later save is the newest, so its account and password are the ones filled in.
        saved("alice", "pwA");
        ZXCSLoginDialog dialog = login();
        tap(page(dialog), "eltator_fast_login_tv_account");
        AccountLoginView page = (AccountLoginView) page(dialog);
        EditText account = view(page, "eltator_account_login_ev");
        EditText pwd = view(page, "eltator_account_login_ev_pwd");
        assertEquals("alice", account.getText().toString());
        assertEquals("pwA", pwd.getText().toString());

        // The drop-down lists both saved accounts newest first, so row 1 is the older one; picking
        // it fills both fields and closes the list.
        tap(page, "eltator_account_login_more");
        assertTrue(page.accountDropDown.isShowing());
        ViewGroup rows = (ViewGroup) ((ViewGroup) page.accountDropDown.getContentView()).getChildAt(0);
        assertEquals(2, rows.getChildCount());
        tap(rows.getChildAt(1), "eltator_item_tv_account");
        assertFalse(page.accountDropDown.isShowing());
        assertEquals("bob", account.getText().toString());
        assertEquals("pwB", pwd.getText().toString());
        // Deleting the typed account forgets it and fills in the first one left.
        tap(page, "eltator_account_login_more");
        rows = (ViewGroup) ((ViewGroup) page.accountDropDown.getContentView()).getChildAt(0);
        tap(rows.getChildAt(1), "eltator_item_tv_delete");
        assertEquals(1, rows.getChildCount());
        assertEquals("alice", account.getText().toString());
        assertEquals(Arrays.asList(new LoginInfo("alice", "")), LoginInfoUtils.getInnerLoginInfo(activity.getApplication()));
        // Closing the list and typing the deleted account back gives the next steps a
        // three-character password to work with.
        page.accountDropDown.dismiss();
        account.setText("bob");
        pwd.setText("pwB");

        CheckBox visible = view(page, "eltator_account_login_cb_pwd_hide_show");
        visible.performClick();
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        // Showing the password moves the cursor to its end: the three characters of pwB put it at
        // 3.
        assertEquals(3, pwd.getSelectionStart());
        visible.performClick();
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);

        account.setText("");
        // Reset password needs an account: with the field empty it only toasts, and with one typed
        // it opens the account verification page.
        tap(page, "eltator_account_login_tv_reset_pwd");
        assertEquals("账号为空~", ShadowToast.getTextOfLatestToast());
        account.setText("bob");
        tap(page, "eltator_account_login_tv_reset_pwd");
        assertPage(dialog, ResetPasswordAccountVerifyView.class, "忘记密码");
    }

    @Test
    public void navigationCodesAndBack() {
        ZXCSLoginDialog dialog = login();
        // The first page has no back button; code 12 pushes the account page, which shows both
        // back and the customer-service menu.
        assertFalse(shown(dialog, "eltator_include_tittle_bar_img_back"));
        post("", 12);
        assertPage(dialog, AccountLoginView.class, "账号登录");
        assertTrue(shown(dialog, "eltator_include_tittle_bar_img_back"));
        assertTrue(shown(dialog, "eltator_include_tittle_bar_img_meun"));
        tap(dialog.getView(), "eltator_include_tittle_bar_img_meun");
        // The menu opens the web activity with the customer-service page as its url extra.
        assertEquals("https://service.gamesite.example/kf", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        // Codes with a payload: 16 takes an account, 17 a JSON object with account and phone, and
        // 18 a phone number. Each pushes the next reset-password page, and the reset pages hide
        // the menu icon.
        post("bob", 16);
        assertPage(dialog, ResetPasswordAccountVerifyView.class, "忘记密码");
        assertFalse(shown(dialog, "eltator_include_tittle_bar_img_meun"));
        post("{\"account\":\"bob\",\"phone\":\"13800000000\"}", 17);
        assertPage(dialog, ResetPasswordPhoneVerifyView.class, "验证手机");
        post("13800000000", 18);
        assertPage(dialog, ResetPasswordView.class, "重置密码");
        // Code 19 returns to the phone-verify page. The index 5 checked below holds only if 19
        // goes back to that entry at index 3 instead of pushing. Tips is then pushed at 4, back
        // returns to 3, register is pushed at 4 and code input at 5.
        post("", 19);
        assertPage(dialog, ResetPasswordPhoneVerifyView.class, "验证手机");
        post("", 20);
        assertPage(dialog, ForgetPasswordServiceTipsView.class, "温馨提示");
        tap(dialog.getView(), "eltator_include_tittle_bar_img_back");
        assertPage(dialog, ResetPasswordPhoneVerifyView.class, "验证手机");
        post("", 13);
        assertPage(dialog, RegisterView.class, "一键注册");
        post("13800000000", 15);
        assertPage(dialog, PhoneLoginCodeView.class, "输入验证码");
        assertEquals(5, dialog.viewStack.getCurrentIndex());

        // Code 11 drops back to the phone page at the stack bottom, index 0, with no back button.
        post("", 11);
        assertPage(dialog, PhoneLoginView.class, "手机登录");
        assertEquals(0, dialog.viewStack.getCurrentIndex());
        assertFalse(shown(dialog, "eltator_include_tittle_bar_img_back"));
        post("", 12);
        // Back from the page just above the bottom lands on the phone page and hides back again.
        tap(dialog.getView(), "eltator_include_tittle_bar_img_back");
        assertPage(dialog, PhoneLoginView.class, "手机登录");
        assertFalse(shown(dialog, "eltator_include_tittle_bar_img_back"));
        post("", 12);
        // Code 21 also ends on the phone page at index 0.
        post("", 21);
        assertPage(dialog, PhoneLoginView.class, "手机登录");
        assertEquals(0, dialog.viewStack.getCurrentIndex());
        // Code 2 answers with the SIM and SMS permission toast.
        post("", 2);
        assertEquals("请确认SIM卡能正常使用并且短信权限已经打开", ShadowToast.getTextOfLatestToast());
        // The close button removes the dialog fragment outright.
        tap(dialog.getView(), "eltator_include_tittle_bar_img_close");
        assertNull(fragment("ZXCSLoginDialog"));
    }

    @Test
    public void oneTapFailureFallsBackToThePhonePage() {
        // onceLoginStatus 1 in the cached init data turns one-tap login on for this launch.
        SPUtils.put(activity, "INITLOGINDATA", "{\"data\":{\"uiConfig\":{\"onceLoginData\":{\"onceLoginStatus\":1}},"
                + "\"customer\":{\"onkf\":\"https://service.gamesite.example/kf\"}}}");
        ZXCSLoginDialog dialog = login();
        assertPage(dialog, PhoneLoginView.class, "手机登录");
        // The loading dialog waited for the one-tap answer.
        int loading = 0;
        // Exactly one ProgressDialog was shown, and it is closed by the time the phone page is up.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof ProgressDialog) {
                loading++;
                assertFalse(shown.isShowing());
            }
        }
        assertEquals(1, loading);

        // The one-tap page is opened directly; code 1001 then gives the SIM toast and puts the
        // phone page back.
        dialog.showOneLoginView();
        assertPage(dialog, PhoneOnceLoginView.class, "一键登录");
        post("", 1001);
        assertEquals("请确认SIM卡能正常使用并且短信权限已经打开", ShadowToast.getTextOfLatestToast());
        assertPage(dialog, PhoneLoginView.class, "手机登录");
    }

    @Test
    public void connectVerificationGatesTheLogin() {
        // With connect verification on, the login tap asks in an alert before signing in.
        TwConnectSDK.getInstance().setNeedVerification(true);
        ZXCSLoginDialog dialog = login();
        post("", 12);
        View page = page(dialog);
        this.<EditText>view(page, "eltator_account_login_ev").setText("carol");
        this.<EditText>view(page, "eltator_account_login_ev_pwd").setText("pwC");
        // Tapping the row ticks the agreement, so no agreement dialog comes between.
        tap(page, "eltator_rl_accept_agreement");
        tap(page, "eltator_phone_login_btn");
        // The negative button cancels: no session, and the same page instance stays current.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(TwBaseInfo.gSessionObj);
        assertEquals(page, page(dialog));

        tap(page, "eltator_phone_login_btn");
        AlertDialog verify = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button completes the login with the typed account and closes the dialog.
        verify.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("carol", TwBaseInfo.gSessionObj.getUsername());
        assertNull(fragment("ZXCSLoginDialog"));
    }

    @Test
    public void homeMenuShowsUidTogglesPasswordAndCountsDown() {
        // The menu reads the uid from the session user, so one is set before showing it.
        TwBaseInfo.gSessionObj = new TwUser(10007, "tk", 12, "dan", true);
        new HomeMenuDialog().show(activity.getFragmentManager(), "HomeMenuDialog");
        idle();
        View menu = fragment("HomeMenuDialog").getView();
        assertEquals("10007", this.<TextView>view(menu, "eltator_tv_user_uid").getText().toString());

        EditText pwd = view(menu, "eltator_menu_ev_pwd");
        pwd.setText("secret");
        CheckBox visible = view(menu, "eltator_menu_cb_pwd_show");
        // Showing the password switches to a visible-password input type and puts the cursor after
        // the six characters of secret.
        visible.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        assertEquals(6, pwd.getSelectionStart());
        visible.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());

        TextView send = view(menu, "eltator_menu_btn_send_code");
        // Sending a code starts a 60-second countdown on the button with clicks off. After 3 s of
        // looper time it reads 57 s, and 60 s more take it past zero, which restores the label and
        // clickability.
        tap(menu, "eltator_menu_btn_send_code");
        assertEquals("60 s", send.getText().toString());
        assertFalse(send.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("57 s", send.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isClickable());
    }
}
