package org.galvalor.sdk.d;

import android.content.Context;

/**
 * Stand-in for the charging-locker SDK's dismisser (obfuscated name kept as called): there is no
 * locker screen to dismiss.
 */
public final class a_2 {

    private static final a_2 instance = new a_2();

    public static a_2 a(Context context) {
        return instance;
    }

    public void a(String requestId) {
    }
}
