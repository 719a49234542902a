/*
 * Holds the locked package names in a list loaded lazily from a comma-separated preference string,
 * and writes the whole list back only when save() runs. Access goes through methods synchronized
 * on the class, and getLockedApps hands out a copy, so callers can't change the list behind the
 * lock.
 */
package com.sellelia.aar.applock.share;

import android.text.TextUtils;

import com.lorririx.clean.app.BoosterApplication;
import com.lorririx.global.utils.SharePrefUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The packages the user has locked. Changes are kept in memory until {@link #save()} stores them.
 */
public final class LockedAppStore {

    private static final String KEY = "key_locked_apps";

    private static List<String> lockedApps;

    private static synchronized List<String> apps() {
        if (lockedApps == null) {
            // An empty string means nothing is locked; "".split(",") would give one empty name,
            // hence the isEmpty check.
            String stored = SharePrefUtils.getString(BoosterApplication.appContext, KEY, "");
            lockedApps = new ArrayList<String>();
            if (!TextUtils.isEmpty(stored)) {
                lockedApps.addAll(Arrays.asList(stored.split(",")));
            }
        }
        return lockedApps;
    }

    public static synchronized void lockApp(String packageName) {
        // Duplicates are skipped, keeping one entry per package.
        if (!apps().contains(packageName)) {
            apps().add(packageName);
        }
    }

    public static synchronized void unlockApp(String packageName) {
        apps().remove(packageName);
    }

    public static void removeLockedApp(String packageName) {
        unlockApp(packageName);
    }

    public static synchronized boolean isLocked(String packageName) {
        return apps().contains(packageName);
    }

    public static synchronized List<String> getLockedApps() {
        return new ArrayList<String>(apps());
    }

    public static synchronized void save() {
        SharePrefUtils.putString(BoosterApplication.appContext, KEY, TextUtils.join(",", apps()));
    }
}
