/*
 * Data read by BoostCardThreeHolder, with type 17. buttonTextColor is applied only together with
 * non-empty buttonText, and a buttonBackgroundRes of 0 keeps the current background.
 */
package com.lorririx.clean.widget.card.model;

import com.lorririx.clean.widget.card.action.CardAction;

public final class BoostCardThree extends CardModel {

    public String title;
    public String content;
    public String buttonText;
    public int buttonTextColor;
    public boolean showButton;
    public CardAction action;
    public int buttonBackgroundRes;

    @Override
    public final int getType() {
        return 17;
    }
}
