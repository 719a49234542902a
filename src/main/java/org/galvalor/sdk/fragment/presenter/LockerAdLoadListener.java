/*
 * Locker-slot counterpart of ChargingAdLoadListener: a non-null ad goes into the presenter's
 * shared NativeAdInfo with source 1. It gets a layout type from updateLayoutType and is shown
 * through LockerView.showAd.
 */
package org.galvalor.sdk.fragment.presenter;

import org.galvalor.sdk.ads.AdLoadListener;
import org.galvalor.sdk.fragment.ad.NativeAdInfo;
import org.galvalor.stark.nativeads.NativeAd;

 final class LockerAdLoadListener implements AdLoadListener {

    LockerAdLoadListener(ChargingLockerPresenter $this) {
        presenter = $this;
    }

    final ChargingLockerPresenter presenter;
    @Override
    public final void onAdLoaded(NativeAd nativeAd) {
        if (nativeAd != null) {
            if (presenter.nativeAdInfo == null) presenter.nativeAdInfo = new NativeAdInfo();
            presenter.nativeAdInfo.ad = nativeAd;
            // Source 1 marks the locker slot, while the charging slot uses 0.
            presenter.nativeAdInfo.source = 1;
            presenter.updateLayoutType(presenter.nativeAdInfo, nativeAd);
            presenter.listener.showAd(presenter.nativeAdInfo);
        }
    }

    /**
     * Clicks for this slot are handled by LockerAdClickListener.
     */
    @Override
    public final void onAdClicked() {

    }

}
