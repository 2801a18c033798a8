/*
 * Turns battery-changed broadcasts into two Unity messages. The charge percentage is sent on every
 * broadcast. A charging flag (1 while charging or full, 0 otherwise) is sent only when it differs
 * from the last one. InitBattery must be called first; it registers a separate new instance, so
 * that instance, not the caller, keeps the remembered state.
 */
package sh.Douluo.com.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.unity3d.player.UnityPlayer;

public class BatteryReceiver extends BroadcastReceiver
{
    private static final int BATTERY_STATUS_CHARGING = 1;
    private static final int BATTERY_STATUS_NORMAL = 0;

    private BatteryReceiver receiver = null;
    /**
     * Starts at -1, which matches neither 0 nor 1, so the first broadcast always reports the
     * state.
     */
    private int state = -1;

    public void InitBattery(final Activity context)
    {
        receiver = new BatteryReceiver();

        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(receiver, filter);
    }


    @Override
    public void onReceive(Context context, Intent intent)
    {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL,0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE,100);

        // Example: level 50 at scale 200 gives 25.
        level = level * 100 /scale;

        int batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS,-1);
        if (batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING || batteryStatus == BatteryManager.BATTERY_STATUS_FULL)
        {
            batteryStatus = BATTERY_STATUS_CHARGING;
        }
        else
        {
            batteryStatus = BATTERY_STATUS_NORMAL;
        }

        if (state != batteryStatus)
        {
            UnityPlayer.UnitySendMessage("_SkCallback", "OnBatteryStateCallback", Integer.toString(batteryStatus));
        }

        state = batteryStatus;

        UnityPlayer.UnitySendMessage("_SkCallback", "OnBatteryValueCallback", Integer.toString(level));
    }
}
