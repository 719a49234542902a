/*
 * Type-7 image card with an image URL or resource and a click listener. imageRes starts at -1 and
 * aspectRatio at 0.
 */
package com.lorririx.clean.widget.card.model;

import android.view.View;

public final class ImageLinkCard extends CardModel {

    public String imageUrl = null;

    public View.OnClickListener clickListener = null;

    public int imageRes = -1;

    public float aspectRatio = 0;

    @Override
    public final int getType() {
        return 7;
    }
}
