/*
 * Data for BoostCardTwoHolder, with type 16. showIcon decides whether the title image is visible
 * or gone.
 */
package com.lorririx.clean.widget.card.model;

import com.lorririx.clean.widget.card.action.CardAction;

public final class BoostCardTwo extends CardModel {

    public String title;
    public String content;
    public String buttonText;
    public boolean showIcon;
    public CardAction action;

    @Override
    public final int getType() {
        return 16;
    }

}
