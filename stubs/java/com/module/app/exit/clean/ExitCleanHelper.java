package com.module.app.exit.clean;

import android.content.Context;

import org.enceladus.appexit.callback.AppExitStatisticsCallback;

/**
 * Stand-in for the exit-clean ad module: the switch is the one the settings screen stores; the
 * exit ad itself is an ad service and is never enabled here.
 */
public final class ExitCleanHelper {

    public static AppExitStatisticsCallback statisticsCallback;

    public interface ExitCleanCallback {
        void show();
    }

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences("exit_clean_shared_prefs", Context.MODE_PRIVATE)
                .getBoolean("sp_key_exit_clean_enable", false);
    }

    public static boolean isExitCleanEnabled(Context context) {
        return isEnabled(context);
    }

    public static boolean isExitCleanAdEnabled(Context context) {
        return false;
    }
}
