package com.selritec.cache.stats;

import com.selritec.host.api.Analytics;

/**
 * Forwards statistics events to the analytics tracker.
 */
public final class EventLogger {

    /**
     * Static entry point so items can log ids without holding an analytics reference.
     */
    public static void logEvent(int eventId) {
        Analytics.getInstance().logEvent(eventId);
    }
}
