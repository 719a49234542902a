/*
 * Writes the system screen-off timeout, in milliseconds, into Settings.System.
 */
package com.lorririx.clean.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

public final class ScreenTimeoutUtils {

    public static void setScreenOffTimeout(Context context, long timeoutMs) {
        ContentResolver resolver = context.getContentResolver();
        // Without permission to write system settings this throws, and nothing here catches it.
        Settings.System.putLong(resolver, "screen_off_timeout", timeoutMs);
    }
}
