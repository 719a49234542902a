/*
 * Takes a snapshot of running processes once, at construction, from one of three sources: a
 * usage-stats list when UsageStatsHelper.isAboveApi23() is true, a /proc scan through
 * RunningProcess on Lollipop and later, or ActivityManager's running process list before that.
 * Only the chosen source's list is filled and the other two stay null; a null result becomes an
 * empty list.
 */
package com.teltator.taskmanager.processclear;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class ProcessListLoader {

    public boolean useSystemApi = false;
    private Context appContext;
    private ActivityManager activityManager;
    private PackageManager packageManager;
    List<ActivityManager.RunningAppProcessInfo> appProcesses;
    List<RunningProcess> processInfos;
    List<ProcessRunningInfo> runningProcesses;

    static final boolean isLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    /**
     * Only the /proc path uses whiteList and uids; the other two sources ignore them.
     */
    public ProcessListLoader(Context context, ActivityManager am, PackageManager pm, HashSet<String> whiteList, HashMap<Integer, HashSet<String>> uids) {
        appContext = context.getApplicationContext();
        activityManager = am;
        packageManager = pm;
        useSystemApi = UsageStatsHelper.isAboveApi23();
        if (useSystemApi) {
            runningProcesses = UsageStatsHelper.getRecentUsageList(context);
            if (runningProcesses == null) {
                runningProcesses = Collections.emptyList();
            }
        } else if (isLollipop) {
            processInfos = RunningProcess.collectProcesses(packageManager, whiteList, uids);
            if (processInfos == null) {
                processInfos = Collections.emptyList();
            }
        } else {
            appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                appProcesses = Collections.emptyList();
            }
        }
    }

}
