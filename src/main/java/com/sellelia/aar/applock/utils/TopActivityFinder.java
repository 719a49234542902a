/*
 * Reads usage events through UsageStatsManager and returns the component that most recently moved
 * to the foreground. One shared instance holds a provider whose lookup reads the context field,
 * and getInstance refreshes that field on every call. Callers run the lookup through the public
 * provider field.
 */
package com.sellelia.aar.applock.utils;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;

/**
 * Finds the app in front from the phone's usage stats (needs usage access).
 */
public final class TopActivityFinder {

    public interface Provider {
        ComponentName getTopComponent();
    }

    private static TopActivityFinder instance;

    public final Provider provider;
    private Context context;

    private TopActivityFinder() {
        provider = new Provider() {
            @Override
            public ComponentName getTopComponent() {
                UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                if (usm == null) {
                    return null;
                }
                long now = System.currentTimeMillis();
                // The window runs from one hour back to one minute ahead, so an app that came to
                // the front more than an hour ago and stayed there yields null.
                UsageEvents events = usm.queryEvents(now - 3600000L, now + 60000L);
                UsageEvents.Event event = new UsageEvents.Event();
                ComponentName top = null;
                // Every event is read and only the last foreground move is kept, so the result is
                // the latest one in the window; the single event object is refilled on each pass.
                while (events != null && events.hasNextEvent()) {
                    events.getNextEvent(event);
                    if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                        // A null class name becomes the text "null" through String.valueOf.
                        top = new ComponentName(event.getPackageName(), String.valueOf(event.getClassName()));
                    }
                }
                return top;
            }
        };
    }

    public static synchronized TopActivityFinder getInstance(Context context) {
        if (instance == null) {
            instance = new TopActivityFinder();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }
}
