/*
 * Static helpers that send events through the EventLogger tagged "StarkSDK".
 */
package com.talmetec;

import android.os.Bundle;

import org.alex.analytics.core.logging.impl.EventBuilder;
import org.alex.analytics.core.logging.impl.EventLogger;

public final class StarkEventTracker {
    private static EventLogger logger = EventLogger.getLogger("StarkSDK");

    public static void logEvent(int i, Bundle bundle) {
        // Skips logging if getLogger gave no logger.
        if (logger != null) {
            logger.logEvent(i, bundle);
        }
    }

    /**
     * Builds an event, marks it immediate and logs it under a fixed id.
     */
    public static void logDefaultEvent(Bundle bundle) {
        if (logger != null) {
            EventBuilder event = logger.newEvent();
            event.immediate = true;
            event.log(67245685, bundle);
        }
    }
}
