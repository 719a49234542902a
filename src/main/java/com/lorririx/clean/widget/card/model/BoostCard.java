/*
 * Holds the text, button colors and CardAction read by BoostCardHolder. Unlike the fixed-type
 * models, getType returns whatever value was given to the constructor, so instances can report
 * different types.
 */
package com.lorririx.clean.widget.card.model;

import com.lorririx.clean.widget.card.action.CardAction;

public final class BoostCard extends CardModel {

    public CharSequence title;
    public CharSequence content;
    public CharSequence buttonText;
    public int buttonBackgroundColor;
    public int buttonTextColor;
    public boolean showButton;
    public CardAction action;

    private int type;

    public BoostCard(int type) {
        this.type = type;
    }

    @Override
    public final int getType() {
        return type;
    }

}
