/*
 * Binds a TitledIconCard to a row with a title, a summary, an icon and an action view. The
 * container and the action each get a click listener from the card. Text and icon are set only
 * when the card supplies them.
 */
package com.lorririx.clean.widget.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorririx.clean.R;
import com.lorririx.clean.widget.CustomizedNetworkImageView;
import com.lorririx.clean.widget.card.model.CardItem;
import com.lorririx.clean.widget.card.model.TitledIconCard;

public final class TitledIconHolder extends CardHolder implements CardBindable {

	private View containerView = null;
    private TextView titleView = null;
    private TextView summaryView = null;
    private CustomizedNetworkImageView iconView = null;
    private TextView actionView = null;

    public TitledIconHolder(View itemView) {
        super(itemView);
        containerView = itemView.findViewById(R.id.container);
        titleView = (TextView) itemView.findViewById(R.id.title);
        summaryView = (TextView) itemView.findViewById(R.id.summary);
        iconView =  (CustomizedNetworkImageView) itemView.findViewById(R.id.icon);
        actionView = (TextView) itemView.findViewById(R.id.action);
    }

    @Override
    public void bind(CardItem model) {
        if (model != null) {
            TitledIconCard card = (TitledIconCard) model;
            containerView.setOnClickListener(card.clickListener);
            // A null title or summary leaves the view's earlier text in place, so a recycled row
            // can show the previous card's values.
            if (card.title != null) {
                titleView.setText(card.title);
            }
            if (card.summary != null) {
                summaryView.setText(card.summary);
            }
            // A non-empty iconUrl loads the icon. Otherwise a non-zero iconRes is set as the
            // background. With neither, the icon is left untouched.
            if (!TextUtils.isEmpty(card.iconUrl)) {
                iconView.setImageUrl(card.iconUrl, null);
            } else if (card.iconRes != 0) {
                iconView.setBackgroundResource(card.iconRes);
            }
            // The action listener is set on every bind, replacing the one from the previous card.
            actionView.setOnClickListener(card.buttonClickListener);
        }    
    }
}
