package com.welriren.impl.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for the ad SDK's device facts. Its key decoder is not rebuilt: decode hands back what
 * it is given.
 */
public final class DeviceInfo {

    public static String decode(String encoded) {
        return encoded;
    }

    /** The SDK needs the network permission. */
    public static boolean checkIntegration(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getInfo(context, context.getPackageName());
        return info == null ? 0 : info.versionCode;
    }

    public static long getInstallTime(Context context) {
        PackageInfo info = getInfo(context, context.getPackageName());
        return info == null ? 0 : info.firstInstallTime;
    }

    public static boolean isInstalled(Context context, String packageName) {
        return getInfo(context, packageName) != null;
    }

    private static PackageInfo getInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
