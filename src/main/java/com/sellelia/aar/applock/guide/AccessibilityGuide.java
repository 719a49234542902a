/*
 * Checks whether this app holds the usage stats app-op and walks the user to the system screen
 * that grants it. showGuideWindow registers an AppOpsManager watcher, opens the usage access
 * settings, shows a toast and records that the guide was shown. Once a change leaves the op
 * allowed, the watcher unregisters itself and broadcasts usagestats_activate to this package. One
 * static watcher is kept, and a new guide replaces an earlier one still waiting.
 */
package com.sellelia.aar.applock.guide;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.widget.Toast;

import com.android.commonlib.util.ToastHelper;
import com.lorririx.global.utils.SharePrefUtils;

/**
 * The access that app lock and the float window need to see which app is in front: usage access.
 * The guide opens the phone's usage access settings and sends "usagestats_activate" once it is
 * granted.
 */
public final class AccessibilityGuide {

    /**
     * The pending watcher, if any; cleared when it fires with access granted.
     */
    private static AppOpsManager.OnOpChangedListener sWatcher;

    public static boolean isAccessibilityEnabled(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts; any other mode, or no AppOpsManager, reads as not enabled.
        return appOps != null && appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean isEnabled(Context context) {
        return isAccessibilityEnabled(context);
    }

    public static boolean isGuideShown(Context context) {
        return SharePrefUtils.getBoolean(context, "key_access_guide_shown", false);
    }

    /** Usage access exists from Android 5.0 on. */
    public static boolean canShowGuide() {
        return Build.VERSION.SDK_INT >= 21;
    }

    public static void showGuideWindow(final Context context, String text) {
        final AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // The watcher keeps the application context rather than the passed one, because it can
        // outlive a calling Activity.
        final Context appContext = context.getApplicationContext();
        if (sWatcher != null) {
            appOps.stopWatchingMode(sWatcher);
        }
        sWatcher = new AppOpsManager.OnOpChangedListener() {
                    @Override
                    public void onOpChanged(String op, String packageName) {
                        // The op can change either way; only a change that ends allowed stops the
                        // watching and sends the broadcast.
                        if (isAccessibilityEnabled(appContext)) {
                            appOps.stopWatchingMode(this);
                            // The static is cleared only while it still points to this watcher, so
                            // a newer one set by a later call is kept.
                            if (sWatcher == this) {
                                sWatcher = null;
                            }
                            // setPackage limits delivery to receivers in this app.
                            appContext.sendBroadcast(new Intent("usagestats_activate").setPackage(appContext.getPackageName()));
                        }
                    }
                };
        appOps.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS, context.getPackageName(), sWatcher);
        Intent settings = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no activity handles the settings action, the exception is swallowed, and the toast
        // and flag below still apply.
        try {
            context.startActivity(settings);
        } catch (Exception ignored) {
        }
        ToastHelper.show(Toast.makeText(context, text, Toast.LENGTH_LONG));
        SharePrefUtils.putBoolean(context, "key_access_guide_shown", true);
    }

    public static void showGuide(Context context, String text) {
        showGuideWindow(context, text);
    }
}
