package org.guru.session;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the analytics session library: screen starts go to the log.
 */
public final class ActivityTracker {

    public static void onCreate(Activity activity) {
        Log.i("ActivityTracker", "create " + activity.getClass().getSimpleName());
    }

    public static void onStart(Activity activity) {
        Log.i("ActivityTracker", "start " + activity.getClass().getSimpleName());
    }
}
