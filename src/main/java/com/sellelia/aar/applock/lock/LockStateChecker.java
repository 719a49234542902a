package com.sellelia.aar.applock.lock;

import android.content.Context;

import com.lorririx.global.utils.SharePrefUtils;

/**
 * The lockout after three wrong tries: input stays closed until its countdown has run out.
 */
public final class LockStateChecker {

    public static final long LOCKOUT_MILLIS = 30000L;

    private static final String KEY = "key_lockout_until";

    public static boolean isLockedOut(Context context) {
        return getRemainingMillis(context) > 0;
    }

    public static long getRemainingMillis(Context context) {
        return SharePrefUtils.getLong(context, KEY, 0L) - System.currentTimeMillis();
    }

    /**
     * Starts a lockout unless one is running; returns the time left.
     */
    public static long startLockout(Context context) {
        if (!isLockedOut(context)) {
            SharePrefUtils.putLong(context, KEY, System.currentTimeMillis() + LOCKOUT_MILLIS);
        }
        return getRemainingMillis(context);
    }

    public static void clearLockout(Context context) {
        SharePrefUtils.putLong(context, KEY, 0L);
    }
}
