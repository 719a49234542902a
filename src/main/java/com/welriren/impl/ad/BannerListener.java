/*
 * Passes each ad callback on to a wrapped listener unchanged, except that a finished load reports
 * the banner given at construction.
 */
package com.welriren.impl.ad;

import com.welriren.AdError;
import com.welriren.IAdListener;
import com.welriren.MntBanner;

/**
 * 
 * IAdListener for icon banner
 */
final class BannerListener implements IAdListener{
   
    private IAdListener adListener;
    private MntBanner mntBanner;
    
    BannerListener(IAdListener adListener,MntBanner mntBanner){
        this.adListener = adListener;
        this.mntBanner = mntBanner;
    }

    @Override
    public final void onAdLoadFinish(Object object) {
        // The loaded object is dropped, and the listener receives the banner instead, so callers
        // deal with the banner rather than whatever object the load produced.
        adListener.onAdLoadFinish(mntBanner);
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
