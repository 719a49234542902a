package com.welriren.impl.net;

import android.content.Context;

/**
 * Stand-in for the ad SDK's placement check: nothing to fetch here, so the request goes straight
 * on to the ad format, which then reports no offers.
 */
public final class AdRequest {
    private final AdRequestCallback callback;

    public interface AdRequestCallback {
        void build();

        void onNoMaterial();
    }

    public AdRequest(Context context, String placementId, AdRequestCallback callback) {
        this.callback = callback;
    }

    public void execute() {
        callback.build();
    }
}
