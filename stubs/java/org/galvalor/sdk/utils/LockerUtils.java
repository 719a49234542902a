package org.galvalor.sdk.utils;

import android.content.Context;

import org.galvalor.sdk.config.SaturnLockerConfig;

/**
 * Stand-in for the charging-locker SDK's switch check, over the app's own locker switch.
 */
public final class LockerUtils {

    public static boolean isLockerEnabled(Context context) {
        return SaturnLockerConfig.getInstance(context).isEnabled();
    }
}
