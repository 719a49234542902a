/*
 * Type-48 card holding a NativeAd reference and an ad index that starts at -1.
 */
package com.lorririx.clean.widget.card.model;

public final class NativeAdSlotCard extends CardModel {

    public org.galvalor.stark.nativeads.NativeAd nativeAd;

    public int adIndex = -1;

    @Override
    public final int getType() {
        return 48;
    }

}
