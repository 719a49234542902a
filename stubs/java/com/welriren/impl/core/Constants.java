package com.welriren.impl.core;

/**
 * Stand-in for the ad SDK's constants: its encoded default app key is not here, so there is none.
 */
public final class Constants {
    public static final String DEFAULT_APPKEY = "";
}
