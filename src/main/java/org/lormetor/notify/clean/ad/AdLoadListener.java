package org.lormetor.notify.clean.ad;

import org.galvalor.stark.nativeads.NativeAd;

/** Hears whether the notification clean's ad loaded. */
public interface AdLoadListener {

    void onAdLoadFailed();

    void onAdLoaded(NativeAd ad);
}
