/*
 * Reads app usage statistics from UsageStatsManager, which needs API 21 or later, and checks
 * whether this app holds the usage-access app op. getRecentUsageList turns each UsageStats from
 * roughly the last 30 seconds into a ProcessRunningInfo.
 */
package com.teltator.taskmanager.processclear;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class UsageStatsHelper {
    private static Field cachedField = null;

    /**
     * Returns false below API 21 and on any lookup error; it returns true only when the
     * get-usage-stats op is MODE_ALLOWED for this app's uid.
     */
    @TargetApi(19)
    public static boolean hasUsageStatsPermission(Context context) {
        ApplicationInfo applicationInfo;
        boolean z = false;
        if (!isLollipopOrLater()) {
            return false;
        }
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            z = ((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE))
                    .checkOp("android:get_usage_stats", applicationInfo.uid, context.getPackageName())
                    == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
        }
        return z;
    }

    private static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= 21;
    }

    /**
     * True from API 24 up; API 23 itself gives false.
     */
    public static boolean isAboveApi23() {
        return Build.VERSION.SDK_INT > 23;
    }

    /**
     * Returns null, not an empty list, when nothing came back or anything throws; createTime holds
     * the wall-clock lastTimeUsed and lastAccessTime the query time.
     */
    public static List<ProcessRunningInfo> getRecentUsageList(Context context) {
        List<ProcessRunningInfo> processRunningInfoList = null;
        try {
            List<UsageStats> list = queryUsageStats(context);
            if (list != null && !list.isEmpty()) {
                long currentTime = System.currentTimeMillis();
                processRunningInfoList = new ArrayList<>();
                for (UsageStats usageStats : list) {
                    ProcessRunningInfo processRunningInfo = new ProcessRunningInfo();
                    processRunningInfo.packageName = usageStats.getPackageName();
                    processRunningInfo.createTime = usageStats.getLastTimeUsed();
                    processRunningInfo.lastAccessTime = currentTime;
                    processRunningInfoList.add(processRunningInfo);
                }
            }
        } catch (Exception e) {
            processRunningInfoList = null;
        }
        return processRunningInfoList;
    }

    private static List<UsageStats> queryUsageStats(Context context) {
        if (!isLollipopOrLater()) {
            return null;
        }
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        List<UsageStats> usageStats = null;
        try {
            long currentTime = System.currentTimeMillis();
            // The window runs from 30 seconds back to 3 seconds ahead, and INTERVAL_BEST lets the
            // system pick the bucket size; an exception returns null.
            usageStats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, currentTime - 30000L, currentTime + 3000L);
            return usageStats;
        } catch (Exception e) {
            return usageStats;
        }
    }

}
