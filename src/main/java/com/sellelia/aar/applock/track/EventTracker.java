package com.sellelia.aar.applock.track;

import com.lorririx.launcher.track.Statistics;

/**
 * Counts the app lock's events (ids 1000-1999) in the app's statistics, shifted into its app lock
 * range (30000-30999).
 */
public final class EventTracker {

    public static void track(int eventId) {
        Statistics.incrementCount(eventId + 29000);
    }
}
