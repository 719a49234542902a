package com.sellelia.aar.applock.utils;

import android.content.Context;

import com.lorririx.clean.helper.DialogUtils;
import com.lorririx.global.utils.SharePrefUtils;

/**
 * Checks an entry against the stored pattern ("k_l_pt") or PIN ("k_l_p") and keeps the lock type
 * (0 pattern, 1 PIN).
 */
public final class LockStateStore {

    public static boolean checkPattern(Context context, String pattern) {
        return DialogUtils.encodePassword(pattern).equals(SharePrefUtils.getString(context, "k_l_pt", null));
    }

    public static boolean checkPassword(Context context, String password) {
        return DialogUtils.encodePassword(password).equals(SharePrefUtils.getString(context, "k_l_p", null));
    }

    public static void saveLockType(Context context, int type) {
        SharePrefUtils.putInt(context, "key_lock_type", type);
    }
}
