/*
 * Mutable holder for a request's listener, advertising ID and package-private SDK key, which
 * AdvertisingIdTask fills in and reads.
 */
package com.applovin.api;

import com.applovin.api.entity.AdRequestParams;

public final class AdRequest {
    public Listener listener;
    public String advertisingId;
    String sdkKey;

    public interface Listener {

        void onRequest(AdRequestParams entity);
    }
}
