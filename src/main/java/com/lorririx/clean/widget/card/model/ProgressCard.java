/*
 * Type-33 card with a size, an integer progress value and a CardAction for taps.
 */
package com.lorririx.clean.widget.card.model;

import com.lorririx.clean.widget.card.action.CardAction;

public final class ProgressCard extends CardModel {

    public long size;
    public int progress;
    public CardAction action;

    @Override
    public final int getType() {
        return 33;
    }
}
