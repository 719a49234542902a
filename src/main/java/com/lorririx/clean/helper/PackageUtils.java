/*
 * Thin wrappers around PackageManager that catch exceptions and return null or false instead. They
 * list installed packages, look up one package with or without signatures, and check whether an
 * app is explicitly disabled. They can also hash the first signing certificate through Md5Utils.
 * getPackageInfoWithSignatures produces the PackageInfo that getSignatureMd5 expects.
 */
package com.lorririx.clean.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.util.List;

public final class PackageUtils {
    
    /**
     * List of all installed packages on device
     */
    public static synchronized List<PackageInfo> getInstalledPackages(Context context) {
        // The method is synchronized on the class, so concurrent callers run one at a time. The
        // result is null when the call throws.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> list = null;
        try {
            list = pm.getInstalledPackages(0);
        } catch (Exception ignored) {

        }
        return list;
    }

    /**
     * get package info by packageName
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            // Flag 0 requests basic info only. An unknown package throws NameNotFoundException and
            // yields null.
            pi = pm.getPackageInfo(packageName, 0);
        } catch (Exception ignored) {

        }
        return pi;
    }

    /**
     * Judge whether a package is setting to disable
     *
     */
    public static boolean isPackageDisabled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean result = false;
        try {
            // Only the explicit DISABLED state counts; DEFAULT, DISABLED_USER and other states
            // return false. An unknown package also returns false, because its exception is
            // caught.
            result = (pm.getApplicationEnabledSetting(packageName) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
        } catch (Exception ignored) {

        }
        return result;
    }

    


    public static PackageInfo getPackageInfoWithSignatures(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            // GET_SIGNATURES fills pi.signatures, which getSignatureMd5 needs; a lookup with flag
            // 0 leaves it null.
            pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (Exception ignored) {

        }
        return pi;
    }

    /**
     * MD5 of the first signature of the package, or null if there is none
     */
    public static String getSignatureMd5(PackageInfo pi) {
        if (pi == null || pi.signatures == null || pi.signatures.length <= 0) {
            return null;
        }

        String result = null;
        try {
            // Only the first signature is hashed, so a package with several signers gets the
            // digest of the first alone.
            result = Md5Utils.md5Hex(pi.signatures[0].toByteArray());
        } catch (Exception ignored) {
        }
        return result;
    }
}
