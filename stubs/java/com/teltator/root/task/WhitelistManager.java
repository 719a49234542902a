package com.teltator.root.task;

import android.app.ActivityManager;
import android.content.Context;

import com.ultron.rv3.core.RootManager;

import java.util.List;

/**
 * Stand-in for the root task library that stops apps: without root it asks the system to end
 * their background processes.
 */
public final class WhitelistManager {

    private final ActivityManager activityManager;

    public WhitelistManager(Context context) {
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public void addPackage(String packageName) {
        try {
            activityManager.killBackgroundProcesses(packageName);
        } catch (Exception ignored) {
        }
    }

    public void addPackages(List<String> packageNames) {
        for (String packageName : packageNames) {
            addPackage(packageName);
        }
    }

    public void addPackagesWithRoot(List<String> packageNames, RootManager rootManager) {
        addPackages(packageNames);
    }
}
