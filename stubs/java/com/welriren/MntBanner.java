package com.welriren;

import android.content.Context;

/**
 * Stand-in for the ad SDK's icon banner: no ad server here, so a load reports no offers.
 */
public final class MntBanner {
    private IAdListener listener;

    public MntBanner(Context context, MntBuild build) {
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
