/*
 * Static helpers for the Unity side: an uppercase MD5 hex digest, reading an asset as UTF-8 text
 * or as a properties map of fixed keys, memory figures from /proc/meminfo and ActivityManager, a
 * telephony device id prefixed with "imei:", and a connectivity check. The methods share no state
 * and can be called in any order. Most catch exceptions, print the trace and fall back to null, an
 * empty value or 0.
 */
package sh.Douluo.com.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class GameUtil
{



    public static String MD5(String source)
    {
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

        try
        {

            // Uses the platform default charset, so the digest of non-ASCII text depends on it.
            byte[] btInput = source.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);

            byte[] md = mdInst.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;

            for (int i = 0; i < j; i++)
            {
                byte b = md[i];
                // Each byte yields two digits, high nibble first: the byte 0x3C gives '3' then
                // 'C'. The & 0xf drops the sign bits that >>> keeps after a negative byte is
                // widened to int.
                str[k++] = hexDigits[b >>> 4 & 0xf];
                str[k++] = hexDigits[b & 0xf];
            }
            return new String(str);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Reached only when hashing threw.
        return null;
    }

    public static String getAssetConfigs(Activity mainActivity, String configPath)
    {
	
	    Log.d("ComponentFactory"," path: " + configPath);
        String xmlRead = "";
        try
        {
            AssetManager am = mainActivity.getAssets();
            InputStream input = am.open(configPath);
            // The buffer is sized from available() and filled with a single read; on any failure
            // the method returns the empty string.
            int size = input.available();

            byte[] buffer = new byte[size];
            input.read(buffer);
            input.close();

            xmlRead = new String(buffer, "UTF-8");

        }
        catch (Exception e) {e.printStackTrace();}
		
		Log.d("ComponentFactory"," xml finish ");

        return xmlRead;
    }

    public static Map<String, String> getAssetPropConfig(Activity mainActivity, String configPath)
    {
        String KEY_CHANNEL = "SDK_Channel";
        String KEY_PRIVATE = "private_key";
        String KEY_SECRET = "secret_key";
        String KEY_APPKEY = "appKey";
        String KEY_APPID = "appId";
        String KEY_BASE = "baseNum";
        Map<String, String> dataParams = new HashMap<String, String>();
        Properties prop = new Properties();
	    Log.d("ComponentFactory"," path: " + configPath);
        try
        {
            AssetManager assetManager = mainActivity.getAssets();

            InputStream config = assetManager.open(configPath);

            prop.load(config);
            config.close();

            // All six keys are always put once the file loads, and a key absent from the file maps
            // to null; if opening or loading fails the map comes back empty.
            dataParams.put(KEY_CHANNEL, prop.getProperty(KEY_CHANNEL));
            dataParams.put(KEY_PRIVATE, prop.getProperty(KEY_PRIVATE));
            dataParams.put(KEY_SECRET, prop.getProperty(KEY_SECRET));
            dataParams.put(KEY_APPKEY, prop.getProperty(KEY_APPKEY));
            dataParams.put(KEY_APPID, prop.getProperty(KEY_APPID));

            String base = prop.getProperty(KEY_BASE);
            dataParams.put(KEY_BASE, base);
			
            Log.d("ComponentFactory"," properties finish :::" + base);

        }
        catch (Exception e) {e.printStackTrace();}

        return dataParams;
    }

    private static final String MEM_INFO_PATH = "/proc/meminfo";

    public static final String MEMTOTAL = "MemTotal";
    public static final String MEMFREE = "MemFree";

    public static int getTotalMemory(Context context)
    {
        // Gives the number from the MemTotal line, which /proc/meminfo states in kB, unlike
        // getAvailMemory, which returns bytes.
        return getMemInfoIype(context, MEMTOTAL);
    }

    public static long getAvailMemory(Context context)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        Log.d("getAvailMemory", " length:" + mi.availMem + "  mem : " + Formatter.formatFileSize(context, mi.availMem));

        return mi.availMem;
    }

    public static int getMemInfoIype(Context context, String type)
    {
        try
        {
            FileReader fileReader = new FileReader(MEM_INFO_PATH);
            BufferedReader br = new BufferedReader(fileReader, 4096);

            String line = null;

            while ((line = br.readLine()) != null)
            {
                // Stops at the first line containing the type text, so a type must not be a
                // substring of an earlier line's label.
                if (line != null && line.contains(type))
                {
                    break;
                }
            }

            br.close();

            // A line such as "MemTotal:  2048000 kB" splits on runs of whitespace into label,
            // number and unit, so fields[1] is 2048000.
            String[] fields = line.split("\\s+");

            int result = Integer.valueOf(fields[1]);

            Log.d("getMemInfoIype", " length:" + result);

            return result;

        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // Reached only when the file can't be opened or read.
        return 0;
    }
    public static String getDeviceId(Context context)
    {
        StringBuilder device = new StringBuilder();
        try
        {

            TelephonyManager telMng = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String deviceId = telMng.getDeviceId();

            // An empty id returns "" at once; if the lookup throws, the builder is still empty and
            // "" is returned as well.
            if(!deviceId.isEmpty())
            {
            device.append("imei:");
            device.append(deviceId);
            }
            else
            {
                return "";
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        Log.d("ComponentFactory", "getDeviceId : " + device.toString());
        return device.toString();
    }

    public static boolean isNetworkAvailable(Activity activity)
    {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity != null)
        {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // True only when there is an active network that reports both isConnected and the
            // CONNECTED state.
            if (info != null && info.isConnected())
            {
                if (info.getState() == NetworkInfo.State.CONNECTED)
                {
                    return true;
                }
            }
        }
        return false;
    }
}
