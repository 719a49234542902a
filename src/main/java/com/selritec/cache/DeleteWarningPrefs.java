package com.selritec.cache;

import android.content.Context;

import com.selritec.host.api.Analytics;

/**
 * Whether the delete dialog's warning is still due whatever the count: the module's storage reads
 * a flag as on until it is written, so it is on until the warning has been shown once.
 */
public final class DeleteWarningPrefs {

    private static final String KEY = "wa_clean_delete_warning_shown";

    public static boolean isEnabled(Context context) {
        return Analytics.getInstance().getSettings().getBoolean(context, KEY);
    }

    public static void setEnabled(Context context) {
        Analytics.getInstance().getSettings().putBoolean(context, KEY);
    }
}
