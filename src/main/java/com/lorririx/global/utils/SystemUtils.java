package com.lorririx.global.utils;

import android.content.Context;

import com.lorririx.clean.service.MemoryMonitor;

/**
 * The CPU temperature before a cool-down, and whether memory is short enough to offer a boost.
 */
public final class SystemUtils {

    public static void saveTemperature(Context context, float temperature) {
        SharePrefUtils.putString(context, "sp_key_cpu_cool_temperature", String.valueOf(temperature));
    }

    /** Memory in use is at or above the high threshold, and no boost ran just now. */
    public static boolean isBoostNeeded(Context context) {
        return MemoryMonitor.queryMemPercent(context, 2) >= MemoryMonitor.getHighThreshold(context)
                && BoostUtils.isBoostAllowed(context);
    }
}
