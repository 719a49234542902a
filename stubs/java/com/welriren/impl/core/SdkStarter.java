package com.welriren.impl.core;

/**
 * Stand-in for the ad SDK's start: there is no ad server to warm up here.
 */
public final class SdkStarter {

    public static void start() {
    }
}
