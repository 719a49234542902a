package org.lormetor.notify.clean.flow.card;

import org.galvalor.stark.nativeads.NativeAd;

/** A banner ad in the feed. */
public final class AdBannerCard {
    public NativeAd nativeAd;
}
