package org.enceladus.callshow.module;

import android.content.Context;

/**
 * Stand-in for the call-show SDK's settings store.
 */
public final class CallShowSettings {

    private static final String PREFS = "call_show_settings";

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
