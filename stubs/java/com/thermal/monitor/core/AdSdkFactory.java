package com.thermal.monitor.core;

import android.content.Context;

/**
 * Stand-in for the CPU temperature SDK: hands out its one reader.
 */
public final class AdSdkFactory {

    private static AdSdkHelper helper;

    public static synchronized AdSdkHelper getHelper(Context context) {
        if (helper == null) {
            helper = new AdSdkHelper();
        }
        return helper;
    }

    public static AdSdkHelper createSensor(Context context) {
        return getHelper(context);
    }

    public static AdSdkHelper getReader(Context context) {
        return getHelper(context);
    }

    public static AdSdkHelper getMonitor(Context context) {
        return getHelper(context);
    }
}
