package com.module.app.exit.clean.utils;

import android.content.Context;

/**
 * Stand-in for the exit-clean module's protection period: the exit ad is never allowed here.
 */
public final class ExitCleanPolicy {

    public static boolean isAllowed(Context context) {
        return false;
    }
}
