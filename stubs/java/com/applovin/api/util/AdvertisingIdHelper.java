package com.applovin.api.util;

import android.content.Context;

/**
 * Stand-in for the advertising-id lookup: there is no ad id service here, so no id.
 */
public final class AdvertisingIdHelper {

    public static String getAdvertisingId(Context context) {
        return null;
    }
}
