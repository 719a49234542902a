/*
 * Binds a BoostCard to a list row and passes taps to the card's CardAction. The constructor looks
 * up the background layout, title, content and button views once. It registers this holder as the
 * click listener for both the layout and the button, so onClick tells them apart by view id. bind
 * stores the card that onClick later reads, and taps do nothing until a card with an action is
 * bound.
 */
package com.lorririx.clean.widget.card;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorririx.clean.R;
import com.lorririx.clean.widget.card.model.BoostCard;
import com.lorririx.clean.widget.card.model.CardItem;

public final class BoostCardHolder extends CardHolder implements View.OnClickListener {

    private RelativeLayout layout;
    private TextView title;
    private TextView content;
    private TextView button;
    private BoostCard card;

    public BoostCardHolder(View itemView) {
        super(itemView);
        layout = (RelativeLayout) itemView.findViewById(R.id.boost_card_list_item_card_1_layout);
        title = (TextView) itemView.findViewById(R.id.boost_card_list_item_card_1_title);
        content = (TextView) itemView.findViewById(R.id.boost_card_list_item_card_1_content);
        button = (TextView) itemView.findViewById(R.id.boost_card_list_item_card_1_btn);
        layout.setOnClickListener(this);
        button.setOnClickListener(this);
    }


    /**
     * A null card is ignored, so the views keep whatever the previous bind left. Any other
     * CardItem must be a BoostCard, or the cast throws ClassCastException. An empty title or
     * content is passed as null, which clears that text view.
     */
    @Override
    public final void bind(CardItem card) {
        if (card != null) {
            this.card = (BoostCard) card;

            layout.setBackgroundResource(this.card.backgroundRes);
            title.setText(!TextUtils.isEmpty(this.card.title) ? this.card.title : null);
            content.setText(!TextUtils.isEmpty(this.card.content) ? this.card.content : null);

            if (this.card.showButton) {
                button.setVisibility(View.VISIBLE);
                button.setText(!TextUtils.isEmpty(this.card.buttonText) ? this.card.buttonText : null);
                // Zero counts as unset for the text color, which then falls back to #1a99ff. A
                // zero background color stays 0x00000000, which is fully transparent.
                button.setTextColor(this.card.buttonTextColor != 0 ? this.card.buttonTextColor : Color.parseColor("#1a99ff"));
                button.setBackgroundColor(this.card.buttonBackgroundColor != 0 ? this.card.buttonBackgroundColor : 0x00000000);
            } else {
                button.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The layout id calls onItemClick and the button id calls onButtonClick. Both are skipped
     * while no card is bound or the card has no action.
     */
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.boost_card_list_item_card_1_layout:
                if (card != null && card.action != null) {
                    getAdapterPosition();
                    card.action.onItemClick(card);
                }
                break;
            case R.id.boost_card_list_item_card_1_btn:
                if (card != null && card.action != null) {
                    getAdapterPosition();
                    card.action.onButtonClick(card);
                }
                break;
            default:

                break;
        }
    }
}
