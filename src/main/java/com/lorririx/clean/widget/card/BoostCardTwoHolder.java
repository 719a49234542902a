/*
 * Displays a BoostCardTwo with a title, content, a button and an optional title icon, and sends
 * taps on the background or the button to the card's CardAction. Views are found once in the
 * constructor, which registers this holder for both clicks. onClick uses the card stored by the
 * last bind.
 */
package com.lorririx.clean.widget.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorririx.clean.R;
import com.lorririx.clean.widget.card.model.BoostCardTwo;
import com.lorririx.clean.widget.card.model.CardItem;

public final class BoostCardTwoHolder extends CardHolder implements View.OnClickListener {

    private RelativeLayout layout;
    private TextView title;
    private TextView content;
    private TextView button;
    private ImageView titleImage;
    private BoostCardTwo card;

    public BoostCardTwoHolder(View itemView) {
        super(itemView);
        layout = (RelativeLayout) itemView.findViewById(R.id.boost_card_list_item_card_2_bg);
        title = (TextView) itemView.findViewById(R.id.boost_card_list_item_card_2_title);
        content = (TextView) itemView.findViewById(R.id.boost_card_list_item_card_2_content);
        button = (TextView) itemView.findViewById(R.id.boost_card_list_item_card_2_btn);
        titleImage = (ImageView) itemView.findViewById(R.id.boost_card_list_item_card_2_title_img);
        layout.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.boost_card_list_item_card_2_bg:
               if (card != null && card.action != null) {
                    getAdapterPosition();
                    card.action.onItemClick(card);
                }
                break;
            case R.id.boost_card_list_item_card_2_btn:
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
     * A null card throws NullPointerException at the first field read. Each text view is updated
     * only when the card's text is non-empty, so a reused row keeps the earlier card's text in
     * that view.
     */
    @Override
    public final void bind(CardItem card) {
        this.card = (BoostCardTwo) card;

        if (!TextUtils.isEmpty(this.card.title)) {
            title.setText(this.card.title);
        }

        if (!TextUtils.isEmpty(this.card.content)) {
            content.setText(this.card.content);
        }

        if (!TextUtils.isEmpty(this.card.buttonText)) {
            button.setText(this.card.buttonText);
        }

        // When showIcon is false the icon is set to GONE, so it takes no space. The background
        // comes from backgroundRes, which CardModel defaults to a selector drawable.
        titleImage.setVisibility(this.card.showIcon ? View.VISIBLE : View.GONE);
        layout.setBackgroundResource(this.card.backgroundRes);
    }
}
