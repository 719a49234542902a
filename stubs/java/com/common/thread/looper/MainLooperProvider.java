package com.common.thread.looper;

import android.os.Looper;

/**
 * Stand-in for the maker's thread library: the looper that list loads are posted to.
 */
public final class MainLooperProvider {

    public static Looper getLooper() {
        return Looper.getMainLooper();
    }
}
