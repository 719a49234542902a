/*
 * Maps native-ad events from the MntAdListener interface onto the caller's IAdListener. Errors,
 * clicks and shows go to their IAdListener counterparts. Success reports the MntNative itself
 * rather than the loaded list.
 */
package com.welriren.impl.ad;

import com.welriren.Ad;
import com.welriren.AdError;
import com.welriren.IAdListener;
import com.welriren.MntAdListener;
import com.welriren.MntNative;

import java.util.List;

/**
 * 
 * MntAdListener for native
 */
final class NativeListener implements MntAdListener {
    private IAdListener adListener;
    private MntNative nativeAd;
    
    NativeListener(IAdListener adListener,MntNative mn){
        this.adListener = adListener;
        this.nativeAd = mn;
    }

    @Override
    public final void onAdError(AdError adError) {
        adListener.onAdError(adError);
    }

    @Override
    public final void onAdSuccess(List<Ad> list) {
        // The list of Ad objects is not forwarded; only the MntNative is.
        adListener.onAdLoadFinish(nativeAd);
    }

    @Override
    public final void onAdClick() {
        adListener.onAdClicked();
    }

    @Override
    public final void onAdShow() {
        adListener.onAdShowed();
    }

    /**
     * Nothing is forwarded here, so the wrapped listener learns of failures only through
     * onAdError.
     */
    @Override
    public final void onAdFail() {
    }
}
