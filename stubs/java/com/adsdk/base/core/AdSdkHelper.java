package com.adsdk.base.core;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad SDK's start-up: there is no ad network here, so init only logs.
 */
public final class AdSdkHelper {

    private final Context context;

    AdSdkHelper(Context context) {
        this.context = context;
    }

    public void init() {
        Log.i("AdSdk", "ad SDK start-up for " + context.getPackageName() + ": no ad network");
    }
}
