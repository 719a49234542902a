package com.lorririx.global.utils;

import android.content.Context;
import android.os.SystemClock;

import com.ixsavo.config.service.RemoteConfig;

/**
 * When a boost may run again: a boost that just ran leaves memory as good as it gets for a while.
 */
public final class BoostUtils {

    private static long lastBoostTime = -1;

    public static boolean isBoostAllowed(Context context) {
        long coolDown = RemoteConfig.getLong(context, "config", "boost_cache_cool_down", 120000L);
        return lastBoostTime < 0 || SystemClock.elapsedRealtime() - lastBoostTime > coolDown;
    }

    /**
     * Records that a boost ran; value is the memory share it left (-1 when unknown).
     */
    public static void setBoostValue(Context context, float value) {
        lastBoostTime = SystemClock.elapsedRealtime();
    }

    /** The result pages offer the boost when memory is short and no boost ran just now. */
    public static boolean isBoostCardEnabled(Context context) {
        return SystemUtils.isBoostNeeded(context);
    }
}
