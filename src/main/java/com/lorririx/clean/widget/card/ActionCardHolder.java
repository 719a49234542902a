/*
 * Binds a DoubleClickCard to a card row with two tap targets: the whole container and a separate
 * action view. Each target gets its own listener from the card.
 */
package com.lorririx.clean.widget.card;

import android.view.View;

import com.lorririx.clean.R;
import com.lorririx.clean.widget.HighlightTouchHelper;
import com.lorririx.clean.widget.card.model.CardItem;
import com.lorririx.clean.widget.card.model.DoubleClickCard;

public final class ActionCardHolder extends CardHolder implements CardBindable {

	private View containerView = null;
    private View actionView = null;

    public ActionCardHolder(View itemView) {
        super(itemView);
        containerView = itemView.findViewById(R.id.container);
        actionView = itemView.findViewById(R.id.action);
    }

	@Override
    public void bind(CardItem model) {
        // There is no null check here. A null model fails on the first field read, and any other
        // CardItem type throws ClassCastException.
        DoubleClickCard card = (DoubleClickCard) model;
        containerView.setOnClickListener(card.clickListener);
        // The highlight touch effect is added to the container only, not to the action view.
        HighlightTouchHelper.applyHighlightTouch(containerView);
        actionView.setOnClickListener(card.buttonClickListener);
    }

}
