package org.galvalor.sdk.utils;

import android.content.Context;

/**
 * Stand-in for the charging-locker SDK's support check (obfuscated name kept as called): the
 * locker is supported, so the cloud switch decides.
 */
public final class i {

    public static boolean b(Context context) {
        return true;
    }
}
