/*
 * Shows a promo card that is only a background and a click target. Binding sets the background
 * from a PromoCardOne, and clicks on the layout go to the model's action as an item click.
 */
package com.lorririx.clean.widget.card;

import android.view.View;
import android.widget.RelativeLayout;

import com.lorririx.clean.R;
import com.lorririx.clean.widget.card.model.PromoCardOne;

public final class SimpleCardViewHolder extends CardHolder implements View.OnClickListener {
    private RelativeLayout layout;
    private PromoCardOne model;

    public SimpleCardViewHolder(View view) {
        super(view);
        layout = (RelativeLayout) view.findViewById(R.id.boost_home_list_item_card_view_5_layout);

        layout.setOnClickListener(this);
    }

    @Override
    public final void bind(com.lorririx.clean.widget.card.model.CardItem item) {
        model = (PromoCardOne) item;

        layout.setBackgroundResource(model.backgroundRes);
    }

    /**
     * Clicks before the first bind, or on a model without an action, are ignored.
     */
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.boost_home_list_item_card_view_5_layout:
                if (model != null && model.action != null) {
                    getAdapterPosition();
                    model.action.onItemClick(model);
                }
                break;
        }
    }
}
