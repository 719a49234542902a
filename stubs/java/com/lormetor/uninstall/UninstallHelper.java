package com.lormetor.uninstall;

import android.content.Context;

/**
 * Stand-in for the uninstall-feedback SDK: nothing to start here.
 */
public final class UninstallHelper {

    public static void init(Context context) {
    }
}
