package org.interlaken.common.utils;

import android.content.Context;

/**
 * The maker's utility library (stand-in): a string the library kept for the app under a key; none
 * is kept in this build, so the default comes back.
 */
public final class ContextUtils {

    public static String getString(Context context, String defaultValue) {
        return defaultValue;
    }
}
