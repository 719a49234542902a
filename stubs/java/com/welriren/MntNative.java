package com.welriren;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's native ads: no ad server here, so a load reports no offers.
 */
public final class MntNative {
    private final List<Ad> ads = new ArrayList<>();
    private MntAdListener listener;

    public MntNative(Context context, String placementId) {
    }

    public void setAdListener(MntAdListener listener) {
        this.listener = listener;
    }

    public void load(MntBuild build) {
        if (listener != null) {
            listener.onAdError(AdError.NO_OFFERS);
        }
    }

    public List<Ad> getAds() {
        return ads;
    }

    public void registerView(View view, Ad ad) {
    }
}
