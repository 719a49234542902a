package com.startup;

import android.content.Context;

/** Stand-in for the maker's start-up library (not here): it has nothing to start. */
public final class StartupInitializer {

    public static void init(Context context) {
    }
}
