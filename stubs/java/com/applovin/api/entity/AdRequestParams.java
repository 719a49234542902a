package com.applovin.api.entity;

import android.content.Context;

/**
 * Stand-in for the ad server client's query: the app and the ad unit asked for. There is no ad
 * server here, so no address.
 */
public final class AdRequestParams {
    public String url = "";
    public String sdkKey, packageName, format = "native", platform = "android", size, idfa,
            deviceIp, placement, network, accept, require;

    public AdRequestParams(Context context, String adUnit) {
        packageName = context.getPackageName();
        placement = adUnit;
    }
}
