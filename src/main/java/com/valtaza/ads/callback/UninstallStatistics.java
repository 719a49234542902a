/*
 * Forwards each event id from the uninstall module's statistics callback unchanged to
 * Statistics.recordEvent.
 */
package com.valtaza.ads.callback;

import com.lormetor.uninstall.callback.UninstallStatisticsCallback;
import com.lorririx.launcher.track.Statistics;

public final class UninstallStatistics implements UninstallStatisticsCallback {
    @Override
    public final void logEvent(int i) {
        Statistics.recordEvent(i);
    }
}
