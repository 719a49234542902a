/*
 * Passes rectangle-banner events through to the caller's listener. The exception is
 * onAdLoadFinish, which replaces its argument with the MntRectangleBanner given at construction,
 * so the caller receives the banner object itself.
 */
package com.welriren.impl.ad;

import com.welriren.AdError;
import com.welriren.IAdListener;
import com.welriren.MntRectangleBanner;

/** 
* IAdListener for rectangle banner
*/
final class RectangleBannerListener implements IAdListener {
    
    private IAdListener adListener;
    private MntRectangleBanner mntRectangleBanner;
    
    RectangleBannerListener(IAdListener adListener,MntRectangleBanner mntRectangleBanner){
        this.adListener = adListener;
        this.mntRectangleBanner = mntRectangleBanner;
    }

    @Override
    public final void onAdLoadFinish(Object object) {
        // The object passed in is ignored; the wrapped listener always gets this adapter's banner.
        adListener.onAdLoadFinish(mntRectangleBanner);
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
