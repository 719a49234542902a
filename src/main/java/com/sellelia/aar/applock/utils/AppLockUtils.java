package com.sellelia.aar.applock.utils;

import android.content.Context;

import com.lorririx.global.utils.SharePrefUtils;

public final class AppLockUtils {

    /**
     * App lock is on once its first-time setup has ended with a password and recovery set.
     */
    public static boolean isAppLockEnabled(Context context) {
        return SharePrefUtils.getBoolean(context, "sp_key_applock_login", false);
    }
}
