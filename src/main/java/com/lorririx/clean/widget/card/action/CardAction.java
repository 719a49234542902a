/*
 * Callback for card taps: subclasses must implement onItemClick, and onButtonClick does nothing
 * unless overridden.
 */
package com.lorririx.clean.widget.card.action;

import com.lorririx.clean.widget.card.model.CardItem;

public abstract class CardAction {
    public abstract void onItemClick(CardItem card);

    public void onButtonClick(CardItem card) {
    }
}
