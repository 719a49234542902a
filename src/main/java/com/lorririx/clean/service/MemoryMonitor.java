package com.lorririx.clean.service;

import android.app.ActivityManager;
import android.content.Context;

import com.lorririx.global.utils.SharePrefUtils;

/**
 * The phone's memory use, what the last boost freed, and the use above which the float window
 * offers a boost.
 */
public final class MemoryMonitor {

    /**
     * The share of memory in use, 0 to 1 (both types: 1 as the float window reads it, 2 as home).
     */
    public static float queryMemPercent(Context context, int type) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem <= 0 ? 0F : 1F - (float) info.availMem / info.totalMem;
    }

    /**
     * What the last boost freed, in KB; -1 when unknown.
     */
    public static void reportUsedMemory(Context context, long freedKb) {
        SharePrefUtils.putLong(context, "sp_key_last_boost_freed", freedKb);
        SharePrefUtils.putLong(context, "sp_key_last_boost_time", System.currentTimeMillis());
    }

    /**
     * -1 resets the threshold to its default.
     */
    public static void setHighThreshold(Context context, float threshold) {
        SharePrefUtils.putString(context, "sp_key_memory_high_threshold", String.valueOf(threshold));
    }

    public static float getHighThreshold(Context context) {
        float threshold = Float.parseFloat(SharePrefUtils.getString(context, "sp_key_memory_high_threshold", "-1"));
        return threshold < 0 ? 0.8F : threshold;
    }
}
