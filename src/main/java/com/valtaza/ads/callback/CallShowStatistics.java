/*
 * Forwards each event id from the call-show module's statistics callback unchanged to
 * Statistics.recordEvent.
 */
package com.valtaza.ads.callback;

import com.lorririx.launcher.track.Statistics;

import org.enceladus.callshow.callback.CallShowStatisticsCallback;

public final class CallShowStatistics implements CallShowStatisticsCallback {
    @Override
    public final void logEvent(int i) {
        Statistics.recordEvent(i);
    }
}
