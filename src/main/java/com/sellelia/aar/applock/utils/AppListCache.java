package com.sellelia.aar.applock.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.android.commonlib.widget.expandable.model.Child;
import com.sellelia.aar.applock.data.model.AppInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The apps that can be locked: every app with a launcher entry, split into the ones worth locking
 * first (messages, photos, social, settings, store) and the others.
 */
public final class AppListCache {

    private static final List<String> RECOMMENDED = Arrays.asList(
            "com.whatsapp", "com.facebook.katana", "com.facebook.orca", "com.instagram.android",
            "com.snapchat.android", "com.twitter.android", "org.telegram.messenger", "com.tencent.mm",
            "com.google.android.gm", "com.google.android.apps.photos", "com.android.gallery3d",
            "com.google.android.apps.messaging", "com.android.mms", "com.android.contacts",
            "com.android.settings", "com.android.vending");

    public static List<Child> recommendedApps = new ArrayList<Child>();
    public static List<Child> otherApps = new ArrayList<Child>();

    public static synchronized void load(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<Child> recommended = new ArrayList<Child>();
        List<Child> others = new ArrayList<Child>();
        List<String> seen = new ArrayList<String>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String pkg = info.activityInfo.packageName;
            if (pkg.equals(context.getPackageName()) || seen.contains(pkg)) {
                continue;
            }
            seen.add(pkg);
            String label;
            try {
                label = getAppLabel(pkg, pm.getApplicationInfo(pkg, 0), pm);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            (RECOMMENDED.contains(pkg) ? recommended : others).add(new AppInfo(pkg, label));
        }
        recommendedApps = recommended;
        otherApps = others;
    }

    public static String getAppLabel(String packageName, ApplicationInfo info, PackageManager pm) {
        CharSequence label = info == null ? null : pm.getApplicationLabel(info);
        return label == null ? packageName : label.toString();
    }
}
