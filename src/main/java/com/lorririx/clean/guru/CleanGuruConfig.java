/*
 * Sets the upgrade SDK options for this package before the base build: a fixed cache path,
 * enabled, the local stats reporter and toast classes, and a check interval of -1.
 */
package com.lorririx.clean.guru;

import android.content.Context;

import org.guru.GuruOptions;

public final class CleanGuruConfig extends GuruOptions.Builder {

    public CleanGuruConfig(Context context) {
        super(context, "com.lorririx.clean", "1.0.6.1002");
    }

    @Override
    public final GuruOptions build() {
        this.cacheDirPath = "/storm/booster/cache";
        this.enabled = true;
        this.statsReporterClass = GuruStatsReporter.class;
        this.toastClass = GuruToast.class;

        this.checkIntervalMillis = -1L;

        return super.build();
    }
}
