package org.galvalor.sdk.report;

import android.content.Context;

/**
 * Stand-in for the charging-locker SDK's report to its server: there is no server, so nothing is
 * sent.
 */
public final class SaturnReporter {

    private static final SaturnReporter instance = new SaturnReporter();

    public static SaturnReporter getInstance(Context context) {
        return instance;
    }

    public void report(String id) {
    }
}
