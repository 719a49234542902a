/*
 * Passes an integer event code to Analytics.logEvent, doing nothing while Analytics.getInstance()
 * returns null.
 */
package com.selritec.stark.ads.stats;

import com.selritec.host.api.Analytics;

public final class AdEventReporter {
    public static void reportEvent(int analytics) {
        if (Analytics.getInstance() != null) {
            Analytics.getInstance().logEvent(analytics);
        }
    }
}
