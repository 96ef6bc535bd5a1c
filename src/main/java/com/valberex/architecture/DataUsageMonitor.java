/*
 * Queries ActivityManager for the running app processes as soon as it is constructed, reaching the
 * system service through the given context.
 */
package com.valberex.architecture;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class DataUsageMonitor {

    public DataUsageMonitor(Context context) {
        start(context);
    }

    private void start(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
    }
}
