package com.welriren;

/**
 * Stand-in for the ad SDK's listener of one ad format.
 */
public interface IAdListener {
    void onAdLoadFinish(Object object);

    void onAdError(AdError adError);

    void onAdShowed();

    void onAdClosed();

    void onAdClicked();
}
