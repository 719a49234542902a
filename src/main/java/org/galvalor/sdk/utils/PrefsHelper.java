package org.galvalor.sdk.utils;

import android.content.Context;

/** The charging screen's own counters. */
public final class PrefsHelper {

    public static int getInt(Context context, String key) {
        return context.getSharedPreferences("charginglocker", Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences("charginglocker", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
