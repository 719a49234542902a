/*
 * Collects the names of the installed packages in the order PackageUtils returns them. getPackages
 * gives the same list under another name.
 */
package com.selritec.util.app;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.lorririx.clean.helper.PackageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The names of the installed packages.
 */
public final class PackageLister {

    public static List<String> listPackages(Context context) {
        List<String> names = new ArrayList<String>();
        for (PackageInfo info : PackageUtils.getInstalledPackages(context)) {
            // Only the name of each PackageInfo is kept.
            names.add(info.packageName);
        }
        return names;
    }

    public static List<String> getPackages(Context context) {
        return listPackages(context);
    }
}
