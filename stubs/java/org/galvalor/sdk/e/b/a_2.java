package org.galvalor.sdk.e.b;

import android.content.Context;

/**
 * Stand-in for the charging-locker SDK's request id (obfuscated name kept as called).
 */
public final class a_2 {

    public static String a(Context context) {
        return context.getPackageName();
    }
}
