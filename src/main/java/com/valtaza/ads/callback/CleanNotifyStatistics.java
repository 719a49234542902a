/*
 * Forwards each event id from the clean-notification module's statistics callback unchanged to
 * Statistics.recordEvent.
 */
package com.valtaza.ads.callback;

import com.lorririx.launcher.track.Statistics;

import org.lormetor.notify.clean.callback.CleanNotifyStatisticsCallback;

public final class CleanNotifyStatistics implements CleanNotifyStatisticsCallback {
    @Override
    public final void logEvent(int i) {
        Statistics.recordEvent(i);
    }
}
