package org.interlaken.common.prefs;

import android.content.Context;

/**
 * The maker's utility library (stand-in): values kept in a named preferences file.
 */
public final class PrefsUtils {

    public static int getInt(String fileName, Context context, String key, int defaultValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void putInt(String fileName, Context context, String key, int value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static void putLong(String fileName, Context context, String key, long value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public static String getString(String fileName, Context context, String key, String defaultValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void putString(String fileName, Context context, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
