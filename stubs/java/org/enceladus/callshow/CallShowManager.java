package org.enceladus.callshow;

import android.content.Context;

import org.enceladus.callshow.callback.CallShowStatisticsCallback;

/**
 * Stand-in for the call-show SDK (a screen over incoming calls): there is no telephony here, so
 * turning it on or off changes nothing beyond the stored setting.
 */
public final class CallShowManager {

    public static CallShowStatisticsCallback statisticsCallback;

    public static void enable(Context context) {
    }

    public static void disable(Context context) {
    }
}
