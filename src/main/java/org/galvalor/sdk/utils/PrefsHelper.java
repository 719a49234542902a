package org.galvalor.sdk.utils;

import android.content.Context;

import com.lorririx.global.utils.SharePrefUtils;

/** The charging screen's own counters, in the app's preferences. */
public final class PrefsHelper {

    public static int getInt(Context context, String key) {
        return SharePrefUtils.getInt(context, key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        SharePrefUtils.putInt(context, key, value);
    }
}
