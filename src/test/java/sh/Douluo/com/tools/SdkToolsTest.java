/*
 * Runs SdkTools, BatteryReceiver, GameUtil and SDKConfigData inside a Robolectric MyActivity and
 * checks what they return or what they send to Unity. Each test starts from a fresh activity and
 * an emptied UnityPlayer.messages. It reads results through sent, which gives the latest text
 * recorded for a Unity method name, or null when none was recorded. Android services are driven
 * through shadows: permissions are granted, the active network is removed, and memory info and the
 * device id are set. Broadcasts are delivered by idling the main looper. Static state such as
 * SdkTools.clipboard and the recorded messages outlives a test, so tests reset what they read.
 */
package sh.Douluo.com.tools;

import static sh.Douluo.com.main.MyActivityTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;
import java.util.Map;

import sh.Douluo.com.data.ComponentFactory;
import sh.Douluo.com.data.SDKConfigData;
import sh.Douluo.com.main.MyActivity;
import sh.Douluo.com.main.SdkLogic;
import sh.Douluo.com.utils.BatteryReceiver;
import sh.Douluo.com.utils.GameUtil;

/** The device and package helpers that Unity calls statically: SdkTools, BatteryReceiver, GameUtil. */
@RunWith(RobolectricTestRunner.class)
public class SdkToolsTest {
    private Activity activity;

    @Before
    public void launch() {
        // setup() takes the activity through its create, start and resume steps, so any startup
        // work has run before the messages are cleared on the next line.
        activity = Robolectric.buildActivity(MyActivity.class).setup().get();
        // messages is static and would keep whatever startup or an earlier test sent; clearing it
        // lets every sent() below see only this test's messages.
        UnityPlayer.messages.clear();
    }

    @Test
    public void norchfitSizeSendsNotchCpuChannelAndStorage() {
        // Sets the CPU name that GetNorchifitSize then sends back as OnGetCpuName.
        SdkLogic.RefreshHardware("kirin-990");
        SdkTools.GetInstance().GetNorchifitSize(activity);
        // Prefixing an empty string turns NorchfitSize into the same text form the message
        // carries.
        assertEquals("" + SdkLogic.NorchfitSize, sent("OnGetNorChfit"));
        assertEquals("kirin-990", sent("OnGetCpuName"));
        assertEquals("12", sent("OnGetGameChannel"));
        // The storage message must be four runs of digits joined by underscores, such as
        // 12_3_456_7; the message is also passed as the failure text, so a mismatch prints it.
        assertTrue(sent("OnGetPhoneStorage"), sent("OnGetPhoneStorage").matches("\\d+_\\d+_\\d+_\\d+"));
    }

    @Test
    public void clipboardGivesBackTheCopiedText() throws Exception {
        // clipboard is a static field, so it is reset first; with none set, getTextFromClipboard
        // gives the four-letter string "null", not a null reference.
        SdkTools.clipboard = null;
        assertEquals("null", SdkTools.GetInstance().getTextFromClipboard());
        // Non-ASCII text checks that the round trip keeps characters beyond ASCII.
        SdkTools.GetInstance().copyTextToClipboard(activity, "邀请码 A1B2");
        assertEquals("邀请码 A1B2", SdkTools.GetInstance().getTextFromClipboard());
    }

    @Test
    public void permissionsAreAskedOnlyWhileRecordAudioIsNotGranted() {
        SdkTools.GetPermissions(activity);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // One request with code 1 asks for nine permissions at once, RECORD_AUDIO among them.
        assertEquals(1, asked.requestCode);
        assertEquals(9, asked.requestedPermissions.length);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));

        // Once RECORD_AUDIO is granted no request is made at all, even if the other permissions
        // are still not granted.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A second activity is needed because the first one's shadow still holds the earlier
        // request, so getLastRequestedPermission could never be null there.
        Activity second = Robolectric.buildActivity(MyActivity.class).setup().get();
        SdkTools.GetPermissions(second);
        assertNull(shadowOf(second).getLastRequestedPermission());
    }

    @Test
    public void networkAvailabilityFollowsTheActiveNetwork() {
        // Robolectric starts with a connected active network, so both helpers report true until it
        // is set to null.
        assertTrue(SdkTools.isNetworkAvailable(activity));
        assertTrue(GameUtil.isNetworkAvailable(activity));
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(SdkTools.isNetworkAvailable(activity));
        assertFalse(GameUtil.isNetworkAvailable(activity));
    }

    @Test
    public void restartGameStartsTheLaunchIntentAndEndsTheProcess() {
        SdkTools.GetInstance().RestartGame(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyActivity.class.getName(), intent.getComponent().getClassName());
        // Checked as a bit, since other flags may be set on the intent too.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // ShadowProcess records the kill of this pid instead of ending the test JVM, so the kill
        // can be asserted.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Sends a battery broadcast, then idles the main looper so registered receivers run before the
     * caller reads sent(); without the idle no callback would be recorded yet.
     */
    private void battery(int level, int scale, int status) {
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void batterySendsStateOnChangeAndLevelInPercent() {
        new BatteryReceiver().InitBattery(activity);
        // Level 45 of scale 50 is 90 percent; CHARGING is reported as state 1.
        battery(45, 50, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals("1", sent("OnBatteryStateCallback"));
        assertEquals("90", sent("OnBatteryValueCallback"));

        UnityPlayer.messages.clear();
        // Going from CHARGING to FULL sends no state message, so FULL counts as the same state and
        // the state is sent only when it changes; 50 of 50 gives 100.
        battery(50, 50, BatteryManager.BATTERY_STATUS_FULL);
        assertNull(sent("OnBatteryStateCallback"));
        assertEquals("100", sent("OnBatteryValueCallback"));

        // Messages are not cleared here, so OnBatteryValueCallback has now recorded both 100 and
        // 30; expecting 30 shows that sent gives the latest. DISCHARGING changes the state to 0.
        battery(30, 100, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals("0", sent("OnBatteryStateCallback"));
        assertEquals("30", sent("OnBatteryValueCallback"));
    }

    @Test
    public void gameUtilReadsHashAssetsMemoryAndDevice() {
        // The standard MD5 digest of "abc", in uppercase hex.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", GameUtil.MD5("abc"));
        assertTrue(GameUtil.getAssetConfigs(activity, "component.xml").contains("sh.Douluo.com.tw.TWData"));
        Map<String, String> props = GameUtil.getAssetPropConfig(activity, "developer_config.properties");
        assertEquals("1000", props.get("baseNum"));
        assertEquals("1", props.get("SDK_Channel"));
        // The properties asset holds exactly six keys, and values come back as strings, so baseNum
        // is "1000".
        assertEquals(6, props.size());

        assertTrue(GameUtil.getTotalMemory(activity) > 0);
        // MEMFREE selects which memory figure getMemInfoIype reads; only a positive result is
        // checked.
        assertTrue(GameUtil.getMemInfoIype(activity, GameUtil.MEMFREE) > 0);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = 123456789L;
        // getAvailMemory gives availMem of ActivityManager.MemoryInfo, so the value set on the
        // shadow comes back unchanged.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        assertEquals(123456789L, GameUtil.getAvailMemory(activity));

        // READ_PHONE_STATE is granted before the id is read, and the id comes back prefixed with
        // "imei:".
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        assertEquals("imei:860000000000001", GameUtil.getDeviceId(activity));
    }

    @Test
    public void missingConfigKeyReadsAsNull() {
        SDKConfigData config = ComponentFactory.getInstance().getSDKConfigData(activity);
        // getInt parses the stored "1000" into a boxed Integer, which lets a missing key give null
        // instead of a number.
        assertEquals(Integer.valueOf(1000), config.getInt("baseNum"));
        assertFalse(config.contains("payKey"));
        assertNull(config.getInt("payKey"));
        assertNull(config.getBoolean("payKey"));
        assertNull(config.getString("payKey"));
        // Reading an asset that does not exist neither throws nor fills the map, so every lookup
        // on this config gives null.
        SDKConfigData none = new SDKConfigData(GameUtil.getAssetPropConfig(activity, "absent.properties"));
        assertNull(none.getInt("SDK_Channel"));
    }
}
