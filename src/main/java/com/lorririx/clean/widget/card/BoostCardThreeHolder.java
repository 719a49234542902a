/*
 * Shows a BoostCardThree in a list row and passes taps on the row background or its button to the
 * card's CardAction. The constructor finds the four views once and makes this holder their click
 * listener. bind has to run first, because onClick reads the stored card and ignores taps until
 * one with an action is bound.
 */
package com.lorririx.clean.widget.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorririx.clean.R;
import com.lorririx.clean.widget.card.model.BoostCardThree;
import com.lorririx.clean.widget.card.model.CardItem;

public final class BoostCardThreeHolder extends CardHolder implements View.OnClickListener {

    private RelativeLayout layout;
    private TextView title;
    private TextView content;
    private TextView button;
    private BoostCardThree card;

    public BoostCardThreeHolder(View itemView) {
        super(itemView);
        layout = (RelativeLayout) itemView.findViewById(R.id.boost_card_list_item_card_3_bg);
        title = (TextView) itemView.findViewById(R.id.boost_card_list_item_card_3_title);
        content = (TextView) itemView.findViewById(R.id.boost_card_list_item_card_3_content);
        button = (TextView) itemView.findViewById(R.id.boost_card_list_item_card_3_btn);
        layout.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.boost_card_list_item_card_3_bg:
                if (card != null && card.action != null) {
                    getAdapterPosition();
                    card.action.onItemClick(card);
                }
                break;
            case R.id.boost_card_list_item_card_3_btn:
                if (card != null && card.action != null) {
                    getAdapterPosition();
                    card.action.onButtonClick(card);
                }
                break;
            default:

                break;
        }
    }

    /**
     * There is no null check here: a null card throws NullPointerException when backgroundRes is
     * read, and a card of another type throws ClassCastException. An empty title or content is
     * shown as an empty string.
     */
    @Override
    public final void bind(CardItem card) {
        this.card = (BoostCardThree) card;

        layout.setBackgroundResource(this.card.backgroundRes);
        if (!TextUtils.isEmpty(this.card.title)) {
            title.setText(this.card.title);
        } else {
            title.setText("");
        }

        if (!TextUtils.isEmpty(this.card.content)) {
            content.setText(this.card.content);
        } else {
            content.setText("");
        }

        if (this.card.showButton) {
            button.setVisibility(View.VISIBLE);
            // Button color and text are set together, and only when the text is non-empty. With
            // empty text, a reused row keeps the text and color of the card bound before it.
            if (!TextUtils.isEmpty(this.card.buttonText)) {
                button.setTextColor(this.card.buttonTextColor);
                button.setText(this.card.buttonText);
            }
            // A background resource of 0 is treated as unset and leaves the previous background in
            // place.
            if (this.card.buttonBackgroundRes != 0) {
                button.setBackgroundResource(this.card.buttonBackgroundRes);
            }
        } else {
            button.setVisibility(View.GONE);
        }

    }
}
