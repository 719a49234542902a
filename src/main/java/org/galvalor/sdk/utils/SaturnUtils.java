/*
 * Reports whether the charging screen switch is on, through the SaturnLockerConfig singleton.
 */
package org.galvalor.sdk.utils;

import android.content.Context;

import org.galvalor.sdk.config.SaturnLockerConfig;

public final class SaturnUtils {

    public static boolean isEnabled(Context context) {
        return SaturnLockerConfig.getInstance(context).isEnabled();
    }
}
