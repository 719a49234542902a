package org.galvalor.stark.interstitial.comb.core;

/**
 * Stand-in for the interstitial ad SDK's show/close listener.
 */
public interface InterstitialCallback {
    void onAdShown(Object ad);

    void onAdClosed(Object ad);
}
