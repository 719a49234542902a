package org.galvalor.stark.nativeads.listener;

import org.galvalor.stark.nativeads.AdError;
import org.galvalor.stark.nativeads.NativeAd;

/**
 * Stand-in for the native-ad SDK: hears whether an ad loaded. Callers use either spelling.
 */
public interface AdLoadListener {

    default void a(NativeAd ad) {
        onAdLoaded(ad);
    }

    default void a(AdError error) {
        onAdFailed(error);
    }

    default void onAdLoaded(NativeAd ad) {
    }

    default void onAdFailed(AdError error) {
    }
}
