package org.galvalor.sdk.ads;

import org.galvalor.stark.nativeads.NativeAd;

/** Hears the charging screen's ad: loaded, clicked. */
public interface AdLoadListener {

    void onAdLoaded(NativeAd nativeAd);

    void onAdClicked();
}
