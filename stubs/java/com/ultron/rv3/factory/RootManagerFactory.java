package com.ultron.rv3.factory;

import android.content.Context;

import com.ultron.rv3.core.RootManager;

/**
 * Stand-in for the root SDK: this phone has no root, so there is nothing to set up.
 */
public final class RootManagerFactory {

    private static final RootManager manager = new RootManager();

    public static void init(Context context) {
    }

    public static void checkRoot(Context context) {
    }

    public static RootManager getInstance(Context context) {
        return manager;
    }

    public static RootManager create(Context context) {
        return manager;
    }

    public static RootManager getRootManager(Context context) {
        return manager;
    }
}
