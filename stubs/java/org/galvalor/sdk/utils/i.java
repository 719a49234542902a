package org.galvalor.sdk.utils;

import android.content.Context;

/**
 * Stand-in for the charging-locker SDK's switch check (obfuscated name kept as called): the
 * charging screen's own switch, as SaturnUtils reads it.
 */
public final class i {

    public static boolean b(Context context) {
        return SaturnUtils.isEnabled(context);
    }
}
