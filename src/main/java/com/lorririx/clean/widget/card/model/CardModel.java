/*
 * Base for the card models that supplies a default selector background and public clickable and
 * visible flags. isVisible is final, but subclasses may override isClickable.
 */
package com.lorririx.clean.widget.card.model;

import com.lorririx.clean.R;

public abstract class CardModel implements CardItem {

    public int backgroundRes = R.drawable.selector_recycler_item_bg;

    public boolean clickable = true;

    public boolean visible = true;

    @Override
    public final boolean isVisible() {
        return visible;
    }

    public boolean isClickable() {
        return clickable;
    }
}
