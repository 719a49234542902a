/*
 * Type-8 card carrying two optional click listeners, one for the card and one for its button.
 */
package com.lorririx.clean.widget.card.model;

import android.view.View;

public final class DoubleClickCard extends CardModel {

    public View.OnClickListener clickListener = null;

    public View.OnClickListener buttonClickListener = null;

    @Override
    public final int getType() {
        return 8;
    }

}
