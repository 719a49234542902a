/*
 * Type-11 card with icon and image URLs, a title and subtitle as text or resource id, button text,
 * and listeners for the card and its button.
 */
package com.lorririx.clean.widget.card.model;

import android.view.View;

public final class TwoButtonCard extends CardModel {

    public String iconUrl = null;
    public String imageUrl = null;

    public String title = null;

    public int titleRes = 0;

    public String subtitle = null;

    public int subtitleRes = 0;

    public String buttonText = null;

    public View.OnClickListener clickListener = null;

    public View.OnClickListener buttonClickListener = null;

    @Override
    public final int getType() {
        return 11;
    }
}
