/*
 * Binds an ActionLinkCard to an ad-style banner row. A tap on the pressed overlay view fires the
 * card's click listener, the banner image loads from a URL, and two optional text lines are hidden
 * when their text is empty.
 */
package com.lorririx.clean.widget.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorririx.clean.R;
import com.lorririx.clean.widget.CustomizedNetworkImageView;
import com.lorririx.clean.widget.card.model.ActionLinkCard;
import com.lorririx.clean.widget.card.model.CardItem;

public final class AdBannerHolder extends CardHolder implements CardBindable {

	private View actionPressedView = null;
    private CustomizedNetworkImageView bannerImage;
    private TextView titleView;
    private TextView summaryView;

    public AdBannerHolder(View itemView) {
        super(itemView);
        actionPressedView = itemView.findViewById(R.id.action_pressed_view);

        bannerImage = (CustomizedNetworkImageView) itemView.findViewById(R.id.banner);
        titleView = (TextView) itemView.findViewById(R.id.title);
        summaryView = (TextView) itemView.findViewById(R.id.summary);
    }

    @Override
    public void bind(CardItem model) {
    	ActionLinkCard card = (ActionLinkCard) model;
    	actionPressedView.setOnClickListener(card.clickListener);
    	// The card's title field is what supplies the banner image URL here, and the second
    	// argument is passed as null.
    	bannerImage.setImageUrl(card.title, null);
        // Null or empty buttonText hides the title line with GONE, so it takes no space. The old
        // text of a recycled row is left in place but is not seen.
        if (!TextUtils.isEmpty(card.buttonText)) {
            titleView.setText(card.buttonText);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // The summary line follows the same rule, and its text comes from the card's iconUrl
        // field.
        if (!TextUtils.isEmpty(card.iconUrl)) {
            summaryView.setText(card.iconUrl);
            summaryView.setVisibility(View.VISIBLE);
        } else {
            summaryView.setVisibility(View.GONE);
        }
    }
}
