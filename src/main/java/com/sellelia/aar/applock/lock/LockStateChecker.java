package com.sellelia.aar.applock.lock;

import android.content.Context;
import android.os.SystemClock;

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

    /**
     * Time since the phone started; a lockout from before a restart counts as run out.
     */
    public static long getRemainingMillis(Context context) {
        long left = SharePrefUtils.getLong(context, KEY, 0L) - SystemClock.elapsedRealtime();
        return left > LOCKOUT_MILLIS ? 0 : left;
    }

    /**
     * Starts a lockout unless one is running; returns the time left.
     */
    public static long startLockout(Context context) {
        if (!isLockedOut(context)) {
            SharePrefUtils.putLong(context, KEY, SystemClock.elapsedRealtime() + LOCKOUT_MILLIS);
        }
        return getRemainingMillis(context);
    }

    public static void clearLockout(Context context) {
        SharePrefUtils.putLong(context, KEY, 0L);
    }
}
