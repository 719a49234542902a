/*
 * Binds a TextLinkCard to a banner row where the image itself is the main tap target, with a
 * highlight effect. A separate action text has its own listener. Text and image are each set only
 * when the card supplies them.
 */
package com.lorririx.clean.widget.card;

import android.view.View;
import android.widget.TextView;

import com.lorririx.clean.R;
import com.lorririx.clean.widget.CustomizedNetworkImageView;
import com.lorririx.clean.widget.HighlightTouchHelper;
import com.lorririx.clean.widget.card.model.CardItem;
import com.lorririx.clean.widget.card.model.TextLinkCard;

public final class BannerCardHolder extends CardHolder implements CardBindable {

    private View containerView = null;
    private CustomizedNetworkImageView bannerImage = null;
    private TextView actionView = null;
    private TextView summaryView = null;

    public BannerCardHolder(View itemView) {
        super(itemView);
        containerView = itemView.findViewById(R.id.container);
        bannerImage = (CustomizedNetworkImageView) itemView.findViewById(R.id.banner);
        actionView = (TextView) itemView.findViewById(R.id.action);
        summaryView = (TextView) itemView.findViewById(R.id.summary);

    }

    @Override
    public void bind(CardItem model) {
        if (model != null) {
            TextLinkCard card = (TextLinkCard) model;
            bannerImage.setOnClickListener(card.clickListener);
            HighlightTouchHelper.applyHighlightTouch(bannerImage);
            actionView.setOnClickListener(card.actionClickListener);
            // A null summary or actionText leaves the text the view already had, so a recycled
            // holder can keep the previous card's text.
            if (card.summary != null) {
                summaryView.setText(card.summary);
            }
            if (card.actionText != null) {
                actionView.setText(card.actionText);
            }
            // The image comes from the title field when present. Otherwise a non-zero iconRes
            // clears the URL load and is shown as the background. With neither, the previous image
            // stays.
            if (card.title != null) {
                bannerImage.setImageUrl(card.title, null);
            } else if (card.iconRes != 0) {
                bannerImage.setImageUrl(null, null);
                bannerImage.setBackgroundResource(card.iconRes);
            }
        }
    }
}
