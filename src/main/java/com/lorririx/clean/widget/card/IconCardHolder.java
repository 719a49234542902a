/*
 * Binds a ToggleCard to an icon row. The container and the action view each take a click listener
 * from the card, and the summary text shows the card's title. The card's checked flag decides
 * whether the action view is shown.
 */
package com.lorririx.clean.widget.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorririx.clean.R;
import com.lorririx.clean.widget.CustomizedNetworkImageView;
import com.lorririx.clean.widget.card.model.CardItem;
import com.lorririx.clean.widget.card.model.ToggleCard;

public final class IconCardHolder extends CardHolder implements CardBindable {

	private View containerView = null;
    private TextView summaryView = null;
    private CustomizedNetworkImageView iconView = null;
    private TextView actionView = null;

    public IconCardHolder(View itemView) {
        super(itemView);
        containerView = itemView.findViewById(R.id.container);
        summaryView = (TextView) itemView.findViewById(R.id.summary);
        iconView =  (CustomizedNetworkImageView) itemView.findViewById(R.id.icon);
        actionView = (TextView) itemView.findViewById(R.id.action);
    }

    @Override
    public void bind(CardItem model) {
        if (model != null) {
            ToggleCard card = (ToggleCard) model;
            containerView.setOnClickListener(card.clickListener);
            // A null title leaves the earlier text in place on a recycled row.
            if (card.title != null) {
                summaryView.setText(card.title);
            }
            // A non-empty iconUrl is loaded. Otherwise a non-zero iconRes clears the URL load and
            // is set as the background. With neither, the icon is left as it was.
            if (!TextUtils.isEmpty(card.iconUrl)) {
                iconView.setImageUrl(card.iconUrl, null);
            } else if (card.iconRes != 0) {
                iconView.setImageUrl(null, null);
                iconView.setBackgroundResource(card.iconRes);
            }
            // Unchecked uses INVISIBLE rather than GONE, so the row layout keeps the action's
            // space. The listener below is set either way.
            if (card.checked) {
                actionView.setVisibility(View.VISIBLE);
            } else {
                actionView.setVisibility(View.INVISIBLE);
            }
            actionView.setOnClickListener(card.buttonClickListener);
        }
    }
}
