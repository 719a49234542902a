package com.sellelia.aar.applock.config;

/**
 * The app that hosts the lock module; it can lock itself too.
 */
public final class AppLockConfig {

    public static String hostPackageName = "com.lorririx.clean";
}
