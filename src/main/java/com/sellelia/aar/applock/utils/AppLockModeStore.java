package com.sellelia.aar.applock.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorririx.global.utils.SharePrefUtils;
import com.sellelia.aar.applock.share.UnlockedAppStore;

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
        return getMode(context);
    }

    public static int getMode(Context context) {
        return SharePrefUtils.getInt(context, "key_lock_mode", 1);
    }

    public static void setMode(Context context, int mode) {
        SharePrefUtils.putInt(context, "key_lock_mode", mode);
    }

    /**
     * Whether the host app's own lock screen was passed.
     */
    public static void setUnlocked(Context context, boolean unlocked) {
        SharePrefUtils.putBoolean(context, "key_last_unlocked", unlocked);
    }

    /**
     * The host app itself was unlocked: it stays open like any other unlocked app.
     */
    public static void onHostUnlocked(Activity activity) {
        UnlockedAppStore.markUnlocked(activity.getPackageName());
    }

    public static void goHome(Activity activity) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(home);
        } catch (Exception ignored) {
        }
    }
}
