/*
 * Binds a TipsCard: a title, a summary, a logo loaded from a URL or a resource, and an optional
 * action link. Clicks are not handled here; the container and action views receive the
 * View.OnClickListener objects that the card carries.
 */
package com.lorririx.clean.widget.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorririx.clean.R;
import com.lorririx.clean.widget.CustomizedNetworkImageView;
import com.lorririx.clean.widget.card.model.CardItem;
import com.lorririx.clean.widget.card.model.TipsCard;

public final class TipsCardHolder extends CardHolder implements CardBindable {

    private View container = null;
    private TextView title = null;
    private TextView summary = null;
    private CustomizedNetworkImageView logo = null;
    private TextView action = null;

    public TipsCardHolder(View itemView) {
        super(itemView);

        container = itemView.findViewById(R.id.container);
        title = (TextView) itemView.findViewById(R.id.title);
        summary = (TextView) itemView.findViewById(R.id.summary);
        logo = (CustomizedNetworkImageView) itemView
                .findViewById(R.id.tips_logo);
        action = (TextView) itemView.findViewById(R.id.action);

    }

    @Override
    public final void bind(CardItem card) {

        if (null == card) {
            return;
        }

        TipsCard tipsCard = (TipsCard) card;
        // The listener is set on every bind, so a reused row never keeps the previous card's
        // listener. A null clickListener removes the handler.
        container.setOnClickListener(tipsCard.clickListener);

        // A null title or summary leaves the old text in place.
        if (tipsCard.title != null) {
            title.setText(tipsCard.title);
        }

        if (tipsCard.summary != null) {
            summary.setText(tipsCard.summary);
        }

        // A non-empty logoUrl takes precedence over logoRes. With neither, the logo keeps its last
        // image.
        if (!TextUtils.isEmpty(tipsCard.logoUrl)) {
            logo.loadImage(tipsCard.logoUrl,
                    null);
        } else if (tipsCard.logoRes != 0) {
            logo.setBackgroundResource(tipsCard.logoRes);
        }

        // The action view is made visible here when there is action text, and hidden
        // otherwise.
        if (!TextUtils.isEmpty(tipsCard.actionText)) {
            action.setVisibility(View.VISIBLE);
            action.setText(tipsCard.actionText);
            action.setOnClickListener(tipsCard.actionClickListener);
        } else {
            action.setVisibility(View.GONE);
            action.setOnClickListener(null);
        }
    }
}
