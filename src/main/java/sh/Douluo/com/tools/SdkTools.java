/*
 * Android helpers called from Unity: runtime permission requests, a network check, an app update
 * hand-off, clipboard copy and paste, a relaunch of the game, and device reporting.
 * GetNorchifitSize sends the notch size and hardware name held in SdkLogic to the Unity object
 * "_SkCallback", then goes on into GetPhoneAndPackageInfo, which sends the manifest channel id and
 * a storage string to the same object. The static clipboard field is shared by copyTextToClipboard
 * and getTextFromClipboard, and either one may fill it first. Unity gets most results as
 * UnitySendMessage calls rather than return values.
 */
package sh.Douluo.com.tools;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import sh.Douluo.com.main.SdkLogic;
import sh.Douluo.com.utils.UpdateApp.UpdateAppManager;

public class SdkTools
{
    /**
     * Created on the first GetInstance call; the static helpers work without it.
     */
    public static SdkTools Instatce = null;
    /**
     * Request code passed to requestPermissions, so the activity's onRequestPermissionsResult can
     * match the answer to this request.
     */
    public static final int GET_RECORD_AUDIO = 1;
    private static final String Tag = "SdkTools";
    /**
     * Requested as one batch by GetPermissions; the grant results come back in this same order.
     */
    private static String[] permissions = {
    //语音
    Manifest.permission.RECORD_AUDIO,
    //监听网络
    Manifest.permission.ACCESS_NETWORK_STATE,
    //监听wifi
    Manifest.permission.ACCESS_WIFI_STATE,
    //网络
    Manifest.permission.INTERNET,
    Manifest.permission.MODIFY_AUDIO_SETTINGS,
     Manifest.permission.READ_PHONE_STATE,
    //蓝牙
    Manifest.permission.BLUETOOTH,
    //文件写入
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS};

    /**
     * Filled by copyTextToClipboard, or lazily from Unity's current activity by
     * getTextFromClipboard.
     */
    public static ClipboardManager clipboard;
    public static SdkTools GetInstance()
    {
        if (Instatce == null)
        {
            Instatce = new SdkTools();
        }

        return Instatce;
    }

    /**
     * 进行版本更新
     * @param context
     * @param url
     * @param version
     */
    public static void DownLoadNewPackage(Context context, String url, String version)
    {
        Log.d(Tag, "url   " + url + " , version " + version);
        // The url and version are passed on unchanged to UpdateAppManager.getUpdateMsg, which runs
        // against the given context.
        UpdateAppManager updateAppManager = new UpdateAppManager(context);
        updateAppManager.getUpdateMsg(url, version);
    }


    /**
     * 获取权限，在android M以上需要获取权限
     * @param activity
     */
    public static void GetPermissions(final Activity activity)
    {
        // Below API 23 (M), permissions declared in the manifest are granted at install time, so
        // nothing is requested there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                // RECORD_AUDIO alone decides whether the whole permissions array is requested, also
                // after an earlier denial; once the user picks "don't ask again", Android answers
                // without asking. Results come back with request code GET_RECORD_AUDIO (1).
                // 申请录音权限
                ActivityCompat.requestPermissions(activity,
                        permissions, GET_RECORD_AUDIO);
                return;
            }

        }
    }


    /**
     * 网络是否可用
     * @param activity
     * @return
     */
    public static boolean isNetworkAvailable(Activity activity) {
        // Returns true only when there is an active network, it reports isConnected, and its state
        // is CONNECTED; a missing manager or no active network gives false.
        ConnectivityManager connectivity = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取刘海屏大小
     * @param context
     */
    public void GetNorchifitSize(final Context context)
    {
        // UnitySendMessage carries only a string argument, so each value is joined to "" before it
        // is sent.
        Log.d("MyActivity", "MyActivity, GetNorchifitSize " + SdkLogic.NorchfitSize);
        UnityPlayer.UnitySendMessage("_SkCallback", "OnGetNorChfit", "" + SdkLogic.NorchfitSize);
        UnityPlayer.UnitySendMessage("_SkCallback", "OnGetCpuName", "" + SdkLogic.hardWare);

        // Chained here so that one call from Unity also produces the channel report and the
        // storage report.
        GetPhoneAndPackageInfo(context);
    }

    public void GetPhoneAndPackageInfo(final Context context)
    {
        // Stays "" if the package lookup throws, so Unity then receives an empty channel.
        String channelId = "";
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                // Appending the int to "" gives its decimal text; Bundle.getInt yields 0 for a
                // missing key, so Unity would then receive "0".
                channelId += appInfo.metaData.getInt("ELTATOR_GAME_CHANNEL_ID");
                Log.d("PhoneAndPackageInfo", " CHANNEL_ID exists: " + channelId);
            }
            else
            {
                Log.d("PhoneAndPackageInfo", " CHANNEL_ID not exists: " );
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        UnityPlayer.UnitySendMessage("_SkCallback", "OnGetGameChannel", channelId);


        String phoneStorage = "";

            // Sizes are block size times block count, in bytes and held as long: 4096-byte blocks
            // × 1,000,000 blocks = 4,096,000,000 bytes, which is logged as 3906 MB.
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            long totalBlocks = stat.getBlockCountLong();
            long totalInternalStorage = blockSize * totalBlocks;
            long availableInternalStorage  = blockSize * availableBlocks;
            Log.d("Storage", "Internal storage available: " + availableInternalStorage / (1024 * 1024) + " MB");
            // The result is always four fields,
            // "totalInternal_availableInternal_totalExternal_availableExternal"; the trailing "_"
            // here separates the internal pair from the external pair.
            phoneStorage = totalInternalStorage + "_" + availableInternalStorage + "_";

        String state = Environment.getExternalStorageState();
        // External sizes are read only when the storage state is MEDIA_MOUNTED; in any other state
        // the internal pair is sent twice.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            StatFs statExt = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long blockSizeExt = statExt.getBlockSizeLong();
            long totalBlocksExt = statExt.getBlockCountLong();
            long availableBlocksExt = statExt.getAvailableBlocksLong();

            long totalExternalStorage = blockSizeExt * totalBlocksExt;
            long availableExternalStorage = blockSizeExt * availableBlocksExt;
            Log.d("Storage", "External storage available: " + availableExternalStorage / (1024 * 1024) + " MB");
            phoneStorage += (totalExternalStorage + "_" + availableExternalStorage);
        }
        else
        {
            // 无外部存储时重复内部存储的数值
            phoneStorage += (totalInternalStorage + "_" + availableInternalStorage);
        }
        UnityPlayer.UnitySendMessage("_SkCallback", "OnGetPhoneStorage", phoneStorage);



    }

    /**
     * Gets the launcher intent for this package and starts it from Unity's current activity, then
     * kills this process so the app comes back as a fresh process. A missing launch intent or
     * activity throws inside the try, and the exception is only logged.
     */
    public void RestartGame(final Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            UnityPlayer.currentActivity.startActivity(intent);
            // Runs after startActivity, so the launch is already queued with the system when this
            // process ends.
            android.os.Process.killProcess(android.os.Process.myPid());

        } catch (Exception e) {
            Log.e("sdktools", "restartgame Exception  " + e.getMessage());
        }
    }

    /**
     * Keeps the manager in the static field. getTextFromClipboard takes it from Unity's current
     * activity when no copy has been made here yet.
     */
    public  void copyTextToClipboard(final Context context, final String text) throws  Exception {
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("data", text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Reads only the first item of the primary clip, and only when the clip description lists
     * plain text.
     */
    public String getTextFromClipboard()
    {
        if (clipboard == null && UnityPlayer.currentActivity != null)
            clipboard = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && clipboard.hasPrimaryClip())
        {
// 从数据集中获取（粘贴）第一条文本数据
           if (clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))
           {
               return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
           }
        }

        // Returns the literal string "null", not null, when the clipboard is empty or the clip is
        // not plain text.
        return "null";
    }




}
