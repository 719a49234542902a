package org.guru.session;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the analytics session library: page views go to the log.
 */
public final class PageLogger {

    public static void log(String page, Activity activity) {
        Log.i("PageLogger", page + " " + activity.getClass().getSimpleName());
    }
}
