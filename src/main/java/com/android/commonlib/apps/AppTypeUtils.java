package com.android.commonlib.apps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.lorririx.global.utils.AppStateUtils;

/**
 * What kind of app a package is, for the floating window: a home screen, or one it keeps out of.
 */
public final class AppTypeUtils {

    public static boolean isLauncherApp(Context context, String packageName) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(home, 0)) {
            if (info.activityInfo != null && info.activityInfo.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isExcludedApp(Context context, String packageName) {
        return AppStateUtils.getExcludedPackage(context).equals(packageName);
    }
}
