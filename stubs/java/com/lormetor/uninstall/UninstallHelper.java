package com.lormetor.uninstall;

import android.content.Context;

import com.lormetor.uninstall.callback.UninstallStatisticsCallback;

/**
 * Stand-in for the uninstall-feedback SDK: nothing to start here.
 */
public final class UninstallHelper {

    public static UninstallStatisticsCallback statisticsCallback;

    public static void init(Context context) {
    }
}
