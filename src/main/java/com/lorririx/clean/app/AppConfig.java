package com.lorririx.clean.app;

/**
 * Build values of the app, as the manifest declares them.
 */
public final class AppConfig {

    public static final int versionCode = 1002;
}
