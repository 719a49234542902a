package com.teltator.accessibility.monitor;

import android.net.Uri;

/**
 * Stand-in for the accessibility monitor module's provider addresses (the module is not here):
 * its commands and its whitelist's additions and removals, served by {@link MonitorProvider}.
 */
public final class ProviderUris {

    private static final String AUTHORITY = "com.lorririx.clean.monitor.provider";

    public static final Uri CLEAR_COMMANDS = Uri.parse("content://" + AUTHORITY + "/clear_commands");
    public static final Uri WHITE_ADDS_URI = Uri.parse("content://" + AUTHORITY + "/white_adds");
    public static final Uri WHITE_DELS_URI = Uri.parse("content://" + AUTHORITY + "/white_dels");
}
