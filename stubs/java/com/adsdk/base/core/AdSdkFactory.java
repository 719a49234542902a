package com.adsdk.base.core;

import android.content.Context;

/**
 * Stand-in for the ad SDK's start-up: hands out the helper that starts the SDK.
 */
public final class AdSdkFactory {

    public static AdSdkHelper create(Context context) {
        return new AdSdkHelper(context);
    }

    public static AdSdkHelper getInstance(Context context) {
        return create(context);
    }
}
