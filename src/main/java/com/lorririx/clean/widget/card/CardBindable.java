/*
 * Contract for a holder that fills its views from a card item.
 */
package com.lorririx.clean.widget.card;

import com.lorririx.clean.widget.card.model.CardItem;

public interface CardBindable {
    void bind(CardItem item);
}
