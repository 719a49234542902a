/*
 * Adapts the analytics storage interface to shared preferences through SharePrefUtils, where longs
 * read as 0 until written.
 */
package com.selritec.cache.support;

import android.content.Context;

import com.selritec.host.api.Analytics;
import com.lorririx.global.utils.SharePrefUtils;

public final class PrefStorage implements Analytics.Storage {

    @Override public final void putLong(Context context, String key, long val) {
        SharePrefUtils.putLong(context, key, val);
    }

    @Override public final long getLong(Context context, String key) {
        return SharePrefUtils.getLong(context, key, 0L);
    }

    /**
     * Writes false whatever the caller intends, and getBoolean defaults to true, so a key reads
     * true only until this has run for it.
     */
    @Override public final void putBoolean(Context context, String key) {
        SharePrefUtils.putBoolean(context, key, false);
    }

    @Override public final boolean getBoolean(Context context, String key) {
        return SharePrefUtils.getBoolean(context, key, true);
    }

}
