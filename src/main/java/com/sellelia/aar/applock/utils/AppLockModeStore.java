package com.sellelia.aar.applock.utils;

import android.content.Context;

import com.lorririx.global.utils.SharePrefUtils;

/**
 * The app lock's stored modes: how the lock screen is shown and when an unlocked app relocks.
 */
public final class AppLockModeStore {

    /**
     * 0 relocks after the app is left, 1 after the screen goes off (the default).
     */
    public static int getLockTiming(Context context) {
        return SharePrefUtils.getInt(context, "key_relock_options", 1);
    }

    /**
     * 1 shows the lock screen as an activity (the default), 2 as a window.
     */
    public static int getLockType(Context context) {
        return SharePrefUtils.getInt(context, "key_lock_mode", 1);
    }
}
