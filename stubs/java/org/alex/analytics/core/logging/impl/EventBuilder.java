package org.alex.analytics.core.logging.impl;

import android.os.Bundle;

/**
 * Stand-in for the analytics SDK's event builder: one event, stored through its logger.
 */
public final class EventBuilder {
    private final EventLogger logger;
    public boolean immediate;

    EventBuilder(EventLogger logger) {
        this.logger = logger;
    }

    public void log(int eventId, Bundle params) {
        logger.store(immediate ? 4 : 1, eventId, params);
    }
}
