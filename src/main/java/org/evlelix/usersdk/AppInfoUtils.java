/*
 * Reads the host app's label and icon from the PackageManager and the screen width in pixels from
 * the display metrics. UserView shows the label and icon, and UserActivity uses the width to set
 * its swipe threshold.
 */
package org.evlelix.usersdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

public final class AppInfoUtils {
    private static int displayWidth;
    private static float scale = 0.0f;

    /**
     * Returns "" when context is null. Otherwise it looks up the app's own package through the
     * application context and casts the label it gets to String.
     */
    public static String getAppLabel(Context context) {
        String str = "";
        if (context != null) {
            PackageManager packageManager = null;
            ApplicationInfo applicationInfo = null;
            try {
                packageManager = context.getApplicationContext().getPackageManager();
                applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            str = (String) packageManager.getApplicationLabel(applicationInfo);
        }
        return str;
    }

    /**
     * Any exception from the lookup, such as an unknown package name, is swallowed, and the method
     * returns null.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        Drawable drawable = null;
        try {
            drawable = context.getApplicationContext().getPackageManager().getApplicationIcon(packageName);
        } catch (Exception e) {
        }
        return drawable;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Also caches the width in the static field, which each call overwrites.
        displayWidth = displayMetrics.widthPixels;
        return displayWidth;
    }
}
