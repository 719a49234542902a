/*
 * Type-4 ad card with icon and image URLs, a title and subtitle as text or resource id, button
 * text, the NativeAd object, and card and button click listeners. adIndex starts at -1.
 */
package com.lorririx.clean.widget.card.model;

import android.view.View;

public final class NativeAdCard extends CardModel {

    public String iconUrl = null;
    public String imageUrl = null;

    public String title = null;

    public int titleRes = 0;

    public String subtitle = null;

    public int subtitleRes = 0;

    public String buttonText = null;
    public org.galvalor.stark.nativeads.NativeAd nativeAd = null;
    public int adIndex = -1;

    public View.OnClickListener clickListener = null;

    public View.OnClickListener buttonClickListener = null;

    @Override
    public final int getType() {
        return 4;
    }
}
