/*
 * Forwards each event id from the app-exit module's statistics callback unchanged to
 * Statistics.recordEvent.
 */
package com.valtaza.ads.callback;

import com.lorririx.launcher.track.Statistics;

import org.enceladus.appexit.callback.AppExitStatisticsCallback;

public final class AppExitStatistics implements AppExitStatisticsCallback {
    @Override
    public final void logEvent(int i) {
        Statistics.recordEvent(i);
    }
}
