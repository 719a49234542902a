/*
 * Type-20 card whose only data is the CardAction for taps.
 */
package com.lorririx.clean.widget.card.model;

import com.lorririx.clean.widget.card.action.CardAction;

public final class PromoCardTwo extends CardModel {

    public CardAction action;

    @Override
    public final int getType() {
        return 20;
    }
}
