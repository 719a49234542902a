/*
 * Finds the package of the home app the user last chose. It builds a HOME intent and calls
 * getLastChosenActivity on the system package manager through reflection. Any failure along the
 * way returns null.
 */
package com.lorririx.clean.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.lang.reflect.Method;

public final class HomeAppResolver {

    public static String getDefaultHomePackage(Context context) {
        String homePackage = null;
        try {
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            // Clearing the component makes the lookup resolve by action and category alone.
            homeIntent.setComponent(null);
            homeIntent.setFlags(homeIntent.getFlags() & ~0x00800000);

            // Ask the hidden system package manager for the last chosen home activity
            Class<?> appGlobalsClass = Class.forName("android.app.AppGlobals");
            // AppGlobals.getPackageManager is static, so the object passed to invoke is ignored.
            Object packageManager = appGlobalsClass.getMethod("getPackageManager").invoke(appGlobalsClass);
            Class<?> packageManagerClass = Class.forName("android.content.pm.IPackageManager");
            Method getLastChosen = packageManagerClass.getMethod("getLastChosenActivity",
                    Intent.class, String.class, Integer.TYPE);
            ResolveInfo ri = (ResolveInfo) getLastChosen.invoke(packageManager, homeIntent,
                    homeIntent.resolveTypeIfNeeded(context.getContentResolver()), 0x00010000);
            // If ri is null, the NullPointerException here is caught and null is returned.
            homePackage = ri.activityInfo.packageName;
        } catch (Exception ignored) {
        }
        return homePackage;
    }
}
