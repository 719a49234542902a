package com.module.app.exit.clean.utils;

import android.content.Context;

/**
 * Stand-in for the exit-clean module's time store: the time last saved under a key, 0 if none.
 */
public final class ExitCleanTimeUtils {

    public static long getTime(Context context, String key) {
        return context.getSharedPreferences("exit_clean_shared_prefs", Context.MODE_PRIVATE).getLong(key, 0L);
    }
}
