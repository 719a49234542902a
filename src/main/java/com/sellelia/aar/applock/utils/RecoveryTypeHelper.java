package com.sellelia.aar.applock.utils;

import android.content.Context;

import com.lorririx.global.utils.SharePrefUtils;

public final class RecoveryTypeHelper {

    /**
     * "recovery_type_google", "recovery_type_question", or "" while none is set; never null.
     */
    public static String getRecoveryType(Context context) {
        return SharePrefUtils.getString(context, "key_recovery_type", "");
    }
}
