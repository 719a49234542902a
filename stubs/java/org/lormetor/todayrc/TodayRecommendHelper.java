package org.lormetor.todayrc;

import android.content.Context;

/**
 * Stand-in for the daily app-recommendation SDK (a server's feed): nothing to start here.
 */
public final class TodayRecommendHelper {

    public static void init(Context context) {
    }
}
