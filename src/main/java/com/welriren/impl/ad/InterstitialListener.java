/*
 * Passes every interstitial event through to the caller's listener unchanged. The exception is
 * onAdLoadFinish, which drops its argument and passes the MntInterstitial given at construction,
 * so the caller receives the ad it can show.
 */
package com.welriren.impl.ad;

import com.welriren.AdError;
import com.welriren.IAdListener;
import com.welriren.MntInterstitial;

/**
 * 
 * IAdListener for inter
 */
final class InterstitialListener implements IAdListener{
   
    /**
     * Never null here, because AdBuildCallback creates this adapter only when the build has a
     * listener.
     */
    private IAdListener adListener;
    private MntInterstitial mntInterstitial;
    
    InterstitialListener(IAdListener adListener,MntInterstitial mntInterstitial){
        this.adListener = adListener;
        this.mntInterstitial = mntInterstitial;
    }

    @Override
    public final void onAdLoadFinish(Object object) {
        adListener.onAdLoadFinish(mntInterstitial);
    }

    @Override
    public final void onAdError(AdError adError) {
        adListener.onAdError(adError);
    }

    @Override
    public final void onAdShowed() {
        adListener.onAdShowed();
    }

    @Override
    public final void onAdClosed() {
        adListener.onAdClosed();
    }

    @Override
    public final void onAdClicked() {
        adListener.onAdClicked();
    }

}
