/*
 * Abstract holder for a result header that shows a title, a summary and an image taken from a
 * ConfigurableCard.
 */
package com.lorririx.clean.widget.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririx.clean.R;
import com.lorririx.clean.widget.card.model.CardItem;
import com.lorririx.clean.widget.card.model.ConfigurableCard;

public abstract class ResultHeaderViewHolder extends CardHolder implements CardBindable {
    private View root;

    private ConfigurableCard model;

    private TextView title;
    private TextView summary;
    private ImageView headerImage;

    public ResultHeaderViewHolder(View root) {
        super(root);
        this.root = root;
        title = (TextView) root.findViewById(R.id.title);
        summary = (TextView) root.findViewById(R.id.summary);

        headerImage = (ImageView) root.findViewById(R.id.common_result_header_card_img);
    }

    /**
     * The image resource id comes from the model's padding field. Title and summary are set only
     * when both the view and the text are non-null, so a null text keeps the view's previous
     * value.
     */
    @Override
    public final void bind(CardItem item) {
        if (item == null) {
            return;
        }
        model = (ConfigurableCard) item;

        if (model != null) {
            headerImage.setImageResource(model.padding);
        }

        setTextIfNotNull(title, model.title);
        setTextIfNotNull(summary, model.summary);
    }

    private static void setTextIfNotNull(TextView tv, CharSequence text) {
        if (tv != null && text != null) {
            tv.setText(text);
        }
    }
}
