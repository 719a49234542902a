/*
 * Binds a TwoButtonCard to an ad-style row with a banner image, an optional logo, title and
 * summary text, and two tap targets: the action button and a pressed overlay view. Each image
 * prefers a URL string and falls back to a drawable resource.
 */
package com.lorririx.clean.widget.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorririx.clean.R;
import com.lorririx.clean.widget.CustomizedNetworkImageView;
import com.lorririx.clean.widget.card.model.CardItem;
import com.lorririx.clean.widget.card.model.TwoButtonCard;

public final class ButtonAdHolder extends CardHolder implements CardBindable {

    private TextView actionView;
    private View actionPressedView = null;
    private Context context = null;
    private CustomizedNetworkImageView bannerImage;
    private TextView titleView;
    private TextView summaryView;
    private CustomizedNetworkImageView logoImage;

    public ButtonAdHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        bannerImage = (CustomizedNetworkImageView) itemView.findViewById(R.id.banner);
        actionView = (TextView) itemView.findViewById(R.id.action);
        actionPressedView = itemView.findViewById(R.id.action_pressed_view);
        logoImage = (CustomizedNetworkImageView) itemView.findViewById(R.id.logo);

        titleView = (TextView) itemView.findViewById(R.id.title);
        summaryView = (TextView) itemView.findViewById(R.id.summary);
    }

    @Override
    public void bind(CardItem model) {
        if (model != null) {
            final TwoButtonCard card = (TwoButtonCard) model;

            // The title field holds the banner URL. If it is empty, a non-zero titleRes clears the
            // URL load and is set as the background. With neither, the banner keeps whatever a
            // recycled holder showed.
            if (!TextUtils.isEmpty(card.title)) {
                bannerImage.setImageUrl(card.title, null);
            } else if (card.titleRes != 0) {
                bannerImage.setImageUrl(null, null);
                bannerImage.setBackgroundResource(card.titleRes);
            }
            // The logo follows the same order from subtitle and subtitleRes. Unlike the banner, it
            // is hidden with GONE when neither is given, and set VISIBLE again otherwise so a
            // recycled row shows it.
            if (!TextUtils.isEmpty(card.subtitle)) {
                logoImage.setImageUrl(card.subtitle, null);
                logoImage.setVisibility(View.VISIBLE);
            } else if (card.subtitleRes != 0) {
                logoImage.setImageUrl(null, null);
                logoImage.setBackgroundResource(card.subtitleRes);
                logoImage.setVisibility(View.VISIBLE);
            } else {
                logoImage.setVisibility(View.GONE);
            }
            // These texts are set without empty checks, so a null field clears the view. The title
            // text comes from imageUrl and the summary from iconUrl.
            actionView.setText(card.buttonText);
            titleView.setText(card.imageUrl);
            summaryView.setText(card.iconUrl);
            actionView.setOnClickListener(card.buttonClickListener);
            actionPressedView.setOnClickListener(card.clickListener);
        }
    }

}
