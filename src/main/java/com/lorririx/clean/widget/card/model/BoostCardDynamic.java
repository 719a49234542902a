/*
 * Configurable card data: padding, a title as text or as a resource id, content color and size, an
 * icon, a button and a CardAction. cardType starts at 18 in its initializer, but the only
 * constructor always replaces it with its argument, so the 18 is never observed.
 */
package com.lorririx.clean.widget.card.model;

import com.lorririx.clean.widget.card.action.CardAction;

public final class BoostCardDynamic extends CardModel {

    public int paddingTop;
    public int paddingLeft;
    public int paddingRight;

    public String title;
    public int titleRes;
    public CharSequence content;

    public int iconRes;
    public String iconUrl;
    public boolean showIcon;

    public int buttonBackgroundColor;
    public int buttonTextColor;
    private int cardType = 18;
    public boolean showButton;
    public String buttonText;
    public int buttonBackgroundRes;
    /** The button's gravity. */
    public int gravity;
    public int contentColor;
    public int contentSize;
    /** A type-38 card whose tap may ask for a rating. */
    public boolean cleanable;
    public String subtitle;
    public boolean dismissable;

    public CardAction action;

    public BoostCardDynamic(int type) {
        cardType = type;
    }

    @Override
    public final int getType() {
        return cardType;
    }
}
