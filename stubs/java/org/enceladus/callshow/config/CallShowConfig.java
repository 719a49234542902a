package org.enceladus.callshow.config;

import android.content.Context;

/**
 * Stand-in for the call-show SDK's config: off unless the user turns it on.
 */
public final class CallShowConfig {

    private static final CallShowConfig instance = new CallShowConfig();

    public static CallShowConfig getInstance(Context context) {
        return instance;
    }

    public boolean isEnabledByDefault() {
        return false;
    }
}
