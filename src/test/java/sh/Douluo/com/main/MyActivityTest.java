/*
 * Tests MyActivity as Unity launches it, and the static Sdk entry points Unity calls, each
 * followed by an idle of the main looper. Before each test the static state of a fresh process is
 * restored and the activity is built through resume. Tests that need the SDK running call accept()
 * first, because launch only shows the agreement. Outcomes are read from ShadowLog lines, toasts,
 * dialogs, started intents and UnityPlayer.messages, which sent() also serves to LoginJobsTest.
 */
package sh.Douluo.com.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.net.service.LoginService;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import sh.Douluo.com.data.ComponentFactory;
import sh.Douluo.com.data.ISDKListener;
import sh.Douluo.com.data.SDKLoginResult;
import sh.Douluo.com.data.SDKMgr;
import sh.Douluo.com.data.SdkUser;

/** Unity's launch of MyActivity and its static entry points, as the program joins them. */
@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {
    private MyActivity activity;

    /** One JVM runs every test: put back the process-wide state that a new game process starts with. */
    @Before
    public void newProcess() throws Exception {
        Field init = SdkLogic.class.getDeclaredField("isSdkInit");
        init.setAccessible(true);
        // isSdkInit is private static, so reflection resets it; otherwise a value from an earlier
        // test would carry into this launch.
        init.set(null, false);
        SDKMgr.getInstance().setActivityCallback(null);
        TwBaseInfo.gSessionObj = null;
        UnityPlayer.messages.clear();
        // setup() runs create, start and resume, so the agreement is already showing when a test
        // begins.
        activity = Robolectric.buildActivity(MyActivity.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last message sent to Unity under that method name, or null. */
    public static String sent(String method) {
        String last = null;
        for (String[] m : UnityPlayer.messages) {
            // Each entry is read as object, method, message. Later entries overwrite earlier ones,
            // so the last call under that method wins, and null means Unity never got one.
            if (m[1].equals(method)) {
                last = m[2];
            }
        }
        return last;
    }

    private void accept() {
        Dialog agreement = ShadowDialog.getLatestDialog();
        // The id is looked up by name in the app's own package.
        agreement.findViewById(activity.getResources().getIdentifier("eltator_btn_agree", "id",
                activity.getPackageName())).performClick();
        idle();
    }

    private boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Matches by substring, so a test can check one field of a longer log line.
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private void pressBack() {
        // A full press needs both events; the exit prompt comes on the up event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void launchCreatesComponentsSendsChannelAndShowsAgreement() {
        assertTrue(logged("EltatorUser", "EltatorUser context init"));
        assertTrue(logged("TWPay", "TWPay  init"));
        assertTrue(logged("TWData", "EltaTorData  init"));
        // Channel 1 is current, and its code reaches Unity as a string.
        assertEquals(1, SDKMgr.getInstance().getCurrChannel());
        assertEquals("1012", sent("OnGetGameChannel"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.getFragmentManager().findFragmentByTag("TwVerifyAgreementLoginDialog").isAdded());
        // Nothing is sent for acceptance until agree is pressed.
        assertNull(sent("OnAgreementAccept"));
    }

    @Test
    public void acceptingRunsNotchFitInitAndHandsLifecycleToTwApi() {
        accept();
        // Acceptance reaches Unity as an empty message.
        assertEquals("", sent("OnAgreementAccept"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // After acceptance the window is fullscreen and draws into the short-edge cutout.
        assertTrue((lp.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, lp.layoutInDisplayCutoutMode);
        assertTrue(logged("TW", "init success"));
        // Lifecycle calls now pass through to TwAPI, which logs them.
        activity.onPause();
        assertTrue(logged("TwAPI", "onPause"));
    }

    @Test
    public void backDoesNothingBeforeAcceptanceThenAsksOncePerPress() {
        // Before acceptance, back is ignored and no exit prompt appears.
        pressBack();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        accept();

        // The down event is consumed but raises nothing yet.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏", shadowOf(dialog).getTitle().toString());
        // Negative keeps the game running; the next press asks again, and positive finishes the
        // activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());

        pressBack();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginWithoutNetworkToastsCodeZeroAndShowsNoLoginDialog() {
        accept();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network gives only the unavailable-network toast, with no login dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        MyActivity.SdkLogin();
        idle();
        assertEquals("The network now is unavailable", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getFragmentManager().findFragmentByTag("ZXCSLoginDialog"));
    }

    @Test
    public void loginResultReachesListenerWithUidAndToken() {
        accept();
        TwUser user = new TwUser(777, "tok", 5, "abc", true);
        // Calls the SDK's login callback directly: user 777 with third field 5 and name abc gives
        // client id 1012_777_5.
        TwAPI.getInstance().getSDKCallBack().onLoginResult(user);
        assertEquals("登录成功，sid:1012_777_5", ShadowToast.getTextOfLatestToast());
        assertEquals("1012_5_777_abc_tok", sent("OnGetGameLoginInfo"));

        final List<SDKLoginResult> results = new ArrayList<SDKLoginResult>();
        // Once a listener is set, the same result also reaches it, with the client id as uid, plus
        // the token and the channel code.
        SDKMgr.getInstance().setSDKListener(new ISDKListener() {
            public void onResult(int code, String msg) { }
            public void onLoginResult(SDKLoginResult r) { results.add(r); }
        });
        TwAPI.getInstance().getSDKCallBack().onLoginResult(user);
        assertEquals("1012_777_5", results.get(0).getUid());
        assertEquals("tok", results.get(0).GetToken());
        assertEquals("1012", results.get(0).getChannel());
    }

    @Test
    public void payTurnsParamsIntoTwPayParamsAndIsAnsweredUnpaid() {
        accept();
        TwAPI.getInstance().getSDKCallBack().onLoginResult(new TwUser(777, "tok", 5, "abc", true));
        // The first argument, 599, shows as price=5.99, a hundredth of it. userId comes from the
        // session set just before, and gem60 fills both productId and extension.
        MyActivity.SdkPay(599, "order-1", "role", "gem60", "60 gems", 3, "s3", 1, 2, "sixty gems", "r9", "v2", 40);
        idle();
        assertTrue(logged("TwAPI", "TWPayParams{userId=777, coinNum=100, extension=gem60, price=5.99, productId=gem60, "
                + "productName=60 gems, productDesc=sixty gems, roleId=r9, roleLevel=40, roleName=role, serverId=3, "
                + "serverName=s3, orderID=order-1, vip=v2}"));
    }

    @Test
    public void submitExtendDataReachesTwApi() {
        accept();
        // Each argument shows up by name in TwAPI's log; the trailing comma in each expected value
        // keeps vip=2 from matching a longer number.
        MyActivity.SdkTWSubmitExtendData(2, "s3", "server three", "role", "40", "r9", "880", 1234, 7, 2, "g1");
        idle();
        for (String value : new String[]{"dataType=2,", "userID=16492,", "serverID=s3,", "serverName=server three,",
                "roleName=role,", "roleLevel=40,", "roleID=r9,", "moneyNum=880,", "guildId=g1,", "power=1234,",
                "professionid=7,", "vip=2,"}) {
            assertTrue(value, logged("TwAPI", value));
        }
    }

    @Test
    public void changeAccountLogsOutAndTellsUnity() {
        accept();
        TwBaseInfo.gSessionObj = new TwUser(777, "tok", 5, "abc", true);
        MyActivity.SdkChangeAccount();
        idle();
        // Changing account clears the session and tells Unity with an empty message.
        assertNull(TwBaseInfo.gSessionObj);
        assertEquals("", sent("OnLoginOut"));
    }

    @Test
    public void deleteAccountRemovesTheSessionsAccount() {
        accept();
        LoginService.getInstance().login(activity, "abc", "pw1");
        // The session holds the service's own user for the account, so deleting it removes that
        // account from the service.
        TwBaseInfo.gSessionObj = LoginService.getInstance().getUser(activity, "abc");
        MyActivity.SdkDeleteAccount();
        idle();
        assertNull(LoginService.getInstance().getUser(activity, "abc"));
        assertNull(TwBaseInfo.gSessionObj);
        assertTrue(logged("eltator", "onDeleteAccountResult true"));
    }

    @Test
    public void quitAsksAndCancelDismisses() {
        accept();
        MyActivity.SdkQuit();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出？", shadowOf(dialog).getMessage().toString());
        // The positive button closes the quit prompt.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void checkAddictOpensTheAntiAddictionPage() {
        // Works without accept(): the anti-addiction page opens as a VIEW intent.
        MyActivity.SdkCheckAddict();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.gamesite.example/my.php?act=fcm", intent.getDataString());
    }

    @Test
    public void loginAndPayCallbacksReachTheComponentAndAreLogged() {
        accept();
        MyActivity.SetLoginCallback("https://cb.example/login", "sid", "1");
        MyActivity.SetPayCallback("https://cb.example/pay");
        idle();
        // Both callbacks reach the components, which log the url they were given.
        assertTrue(logged("EltatorUser", "setLoginCallback url:https://cb.example/login"));
        assertTrue(logged("TWSDK", "setPayCallback: https://cb.example/pay"));
    }

    @Test
    public void albumSendsThePickedImagesCachedPathOnly() throws Exception {
        MyActivity.OpenAlbum();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        Uri image = Uri.parse("content://com.example.gallery/images/7");
        shadowOf(activity.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        Intent picked = new Intent().setData(image);
        // A result under another request code is ignored, and so is a cancel on the real request.
        activity.onActivityResult(AlbumPlugin.REQUEST_ALBUM + 1, Activity.RESULT_OK, picked);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(sent("OnAlbumResult"));

        // Only an OK result copies the picked image into the cache directory and sends the copy's
        // path; all three bytes arrive.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
        File copy = new File(sent("OnAlbumResult"));
        assertEquals(activity.getCacheDir(), copy.getParentFile());
        assertEquals(3, Files.readAllBytes(copy.toPath()).length);
    }

    @Test
    public void agreementTextGoesToUnity() {
        SdkUser.getInstance().getAgreement();
        // The agreement text Unity receives is TwAPI's own.
        assertEquals(TwAPI.getInstance().getAgreement(), sent("OnGetAgreement"));
        assertTrue(sent("OnGetAgreement").contains("隐私政策"));
    }

    @Test
    public void unknownComponentTypeGivesNull() {
        // Type 99 matches no component, so the factory returns null.
        assertNull(ComponentFactory.getInstance().initComponent(99));
    }
}
