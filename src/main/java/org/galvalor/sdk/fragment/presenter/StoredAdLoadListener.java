/*
 * Keeps the latest loaded ad in presenter.nativeAd, or clears it on null. Handler messages 7 to 9
 * need that ad before refreshAdView binds it. A click dismisses the result view when one exists.
 */
package org.galvalor.sdk.fragment.presenter;

import org.galvalor.sdk.ads.AdLoadListener;
import org.galvalor.stark.nativeads.NativeAd;

public final class StoredAdLoadListener implements AdLoadListener {

     public StoredAdLoadListener(ChargingLockerPresenter $this) {
         presenter = $this;
     }

     final ChargingLockerPresenter presenter;
     @Override
     public final void onAdLoaded(NativeAd nativeAd) {
         if (nativeAd != null) {
             presenter.nativeAd = nativeAd;
         } else {
             presenter.nativeAd = null;
         }

     }

    @Override
    public final void onAdClicked() {
        if (presenter.adView != null) {
            presenter.adView.dismiss();
        }
    }

}
