package org.galvalor.d.a;

import android.content.Context;

/**
 * Stand-in for the ad SDK's remote-config override: there is no config server here, so every
 * value is the local default the caller passes.
 */
public final class b_2 {

    public long a(Context context, String key, long defaultValue) {
        return defaultValue;
    }

    public int a(Context context, String key, int defaultValue) {
        return defaultValue;
    }

    public String a(Context context, String key, String defaultValue) {
        return defaultValue;
    }

    public String a(Context context, String key, String section, String defaultValue) {
        return defaultValue;
    }
}
