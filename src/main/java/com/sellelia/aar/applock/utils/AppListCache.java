/*
 * Builds static lists of launcher apps for the lock list. load() queries every MAIN/LAUNCHER
 * activity, skips this app and packages already seen, labels each one, and splits them into
 * recommended (packages in lockedPackageOrder) and other apps, each keeping query order;
 * cachedApps is recommended followed by others. It also fills recentPackages from the last day's
 * usage stats, newest first. Each field is replaced by a newly built list rather than changed in
 * place.
 */
package com.sellelia.aar.applock.utils;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.android.commonlib.widget.expandable.model.Child;
import com.sellelia.aar.applock.data.model.AppInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * The apps that can be locked: every app with a launcher entry, split into the ones worth locking
 * first (messages, photos, social, settings, store) and the others; all of them, and the apps used
 * lately, most recent first (from usage access, empty without it).
 */
public final class AppListCache {

    /**
     * load() uses it only with contains, so its order does not affect recommended, which follows
     * the package manager's query order.
     */
    public static final List<String> lockedPackageOrder = Arrays.asList(
            "com.whatsapp", "com.facebook.katana", "com.facebook.orca", "com.instagram.android",
            "com.snapchat.android", "com.twitter.android", "org.telegram.messenger", "com.tencent.mm",
            "com.google.android.gm", "com.google.android.apps.photos", "com.android.gallery3d",
            "com.google.android.apps.messaging", "com.android.mms", "com.android.contacts",
            "com.android.settings", "com.android.vending");

    public static List<Child> recommendedApps = new ArrayList<Child>();
    public static List<Child> otherApps = new ArrayList<Child>();
    public static ArrayList<Child> cachedApps = new ArrayList<Child>();
    public static LinkedList<String> recentPackages = new LinkedList<String>();

    public static synchronized void load(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<Child> recommended = new ArrayList<Child>();
        List<Child> others = new ArrayList<Child>();
        List<String> seen = new ArrayList<String>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String pkg = info.activityInfo.packageName;
            // One app can have several launcher activities; seen keeps only its first.
            if (pkg.equals(context.getPackageName()) || seen.contains(pkg)) {
                continue;
            }
            seen.add(pkg);
            String label;
            try {
                // A package that can't be looked up is left out of both lists.
                label = getAppLabel(pkg, pm.getApplicationInfo(pkg, 0), pm);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            (lockedPackageOrder.contains(pkg) ? recommended : others).add(new AppInfo(pkg, label));
        }
        recommendedApps = recommended;
        otherApps = others;
        ArrayList<Child> all = new ArrayList<Child>(recommended);
        all.addAll(others);
        cachedApps = all;
        recentPackages = loadRecentPackages(context);
    }

    private static LinkedList<String> loadRecentPackages(Context context) {
        LinkedList<String> recent = new LinkedList<String>();
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // The window is the last 24 hours: 24 * 3600 * 1000L = 86,400,000 ms; without usage access
        // no stats come back and the list stays empty.
        List<UsageStats> stats = usm == null ? null : usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 24 * 3600 * 1000L, now);
        if (stats == null) {
            return recent;
        }
        // Copied before sorting so the list returned by the service is not changed.
        stats = new ArrayList<UsageStats>(stats);
        Collections.sort(stats, new Comparator<UsageStats>() {
            @Override
            public int compare(UsageStats a, UsageStats b) {
                // Comparing b to a sorts by last-used time, newest first: times 500 and 900 sort
                // as 900, 500.
                return Long.compare(b.getLastTimeUsed(), a.getLastTimeUsed());
            }
        });
        for (UsageStats stat : stats) {
            // INTERVAL_DAILY can give several entries for one package; contains keeps only the
            // first, which after the sort is the most recent.
            if (!recent.contains(stat.getPackageName())) {
                recent.add(stat.getPackageName());
            }
        }
        return recent;
    }

    public static String getAppLabel(String packageName, ApplicationInfo info, PackageManager pm) {
        // Falls back to the package name when there is no info or no label.
        CharSequence label = info == null ? null : pm.getApplicationLabel(info);
        return label == null ? packageName : label.toString();
    }
}
