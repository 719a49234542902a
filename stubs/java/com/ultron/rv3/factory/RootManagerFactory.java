package com.ultron.rv3.factory;

import android.content.Context;

/**
 * Stand-in for the root SDK: this phone has no root, so there is nothing to set up.
 */
public final class RootManagerFactory {

    public static void init(Context context) {
    }
}
