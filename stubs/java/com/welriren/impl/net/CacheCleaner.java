package com.welriren.impl.net;

/**
 * Stand-in for the ad SDK's offer cache: nothing is ever cached here.
 */
public final class CacheCleaner {

    public static void clear() {
    }
}
