package org.galvalor.sdk.stats;

import android.util.Log;

/** The charging screen's ad requests, counted in the log (4 the charging slot, 5 the locker's). */
public final class AdStats {

    public static void log(int event) {
        Log.i("AdStats", "ad request " + event);
    }
}
