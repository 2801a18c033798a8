package com.eltator.gamesdk.logreport;

import android.util.Log;

/**
 * Stand-in for the login SDK's analytics server: each reported event code is logged, not sent.
 */
public class LogReportUtils {
    private static final LogReportUtils DEFAULT = new LogReportUtils();

    public static LogReportUtils getDefault() {
        return DEFAULT;
    }

    public void onIntervalReport(String code) {
        Log.i("LogReport", "report event " + code);
    }
}
