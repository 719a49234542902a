package org.lormetor.notify.clean.flow.card;

import org.galvalor.stark.nativeads.NativeAd;

/** A native ad in the feed. */
public final class NativeAdCard {
    public NativeAd nativeAd;
}
