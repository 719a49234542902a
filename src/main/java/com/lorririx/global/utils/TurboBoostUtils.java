package com.lorririx.global.utils;

import android.content.Context;

/**
 * Whether the CPU screen may offer the turbo boost: not again right after a boost ran.
 */
public final class TurboBoostUtils {

    public static boolean canShowTurboBoost(Context context) {
        return BoostUtils.isBoostAllowed(context);
    }
}
