/*
 * Receives charging-slot ads. A non-null ad is stored in the presenter's shared NativeAdInfo and
 * tagged with source 0. It then gets a layout type from updateLayoutType and is passed to
 * LockerView.showAd.
 */
package org.galvalor.sdk.fragment.presenter;

import org.galvalor.sdk.ads.AdLoadListener;
import org.galvalor.sdk.fragment.ad.NativeAdInfo;
import org.galvalor.stark.nativeads.NativeAd;

 final class ChargingAdLoadListener implements AdLoadListener {

     ChargingAdLoadListener(ChargingLockerPresenter $this) {
         presenter = $this;
     }

     final ChargingLockerPresenter presenter;

     @Override
     public final void onAdLoaded(NativeAd nativeAd) {
        if (nativeAd != null) {
            // The same NativeAdInfo is reused across loads, and both slot load listeners overwrite
            // it, so only the latest ad is kept.
            if (presenter.nativeAdInfo == null) presenter.nativeAdInfo = new NativeAdInfo();
            presenter.nativeAdInfo.ad = nativeAd;
            presenter.nativeAdInfo.source = 0;
            presenter.updateLayoutType(presenter.nativeAdInfo, nativeAd);
            presenter.listener.showAd(presenter.nativeAdInfo);
        }
    }

    /**
     * Clicks for this slot are handled by ChargingAdClickListener.
     */
    @Override
    public final void onAdClicked() {

    }

}
