package com.welriren;

import android.content.Context;

/**
 * Stand-in for the ad SDK's interstitial: no ad server here, so a load reports no offers.
 */
public final class MntInterstitial {
    private IAdListener listener;

    public MntInterstitial(Context context, MntBuild build) {
    }

    public void setAdListener(IAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) {
            listener.onAdError(AdError.NO_OFFERS);
        }
    }
}
