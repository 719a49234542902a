/*
 * Tells whether accessibility services can be used at this OS level and whether any service of
 * this app is enabled. It also builds the intent that opens the system accessibility settings.
 */
package com.teltator.accessibility.monitor;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

/**
 * Whether the phone runs one of this app's accessibility services.
 */
public final class AccessibilityHelper {

    public static boolean isAccessibilitySupported() {
        return Build.VERSION.SDK_INT >= 16;
    }

    public static Intent accessibilitySettingsIntent() {
        // The new-task flag lets the intent be started from a context that is not an activity.
        return new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static boolean isAccessibilityServiceEnabled(Context context) {
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // Enabled services are listed as package/class entries, so the package name plus "/"
        // matches a service of this app, and null means none are enabled.
        return services != null && services.contains(context.getPackageName() + "/");
    }
}
