package org.lormetor.notify.clean.utils;

import android.content.Context;

import com.lorririx.global.utils.BoostUtils;

/** Whether the clean may boost now: not right after another boost. */
public final class NotifyUtils {

    public static boolean isBoostEnabled(Context context) {
        return BoostUtils.isBoostAllowed(context);
    }

    public static void recordBoost(Context context) {
        BoostUtils.setBoostValue(context, -1F);
    }
}
