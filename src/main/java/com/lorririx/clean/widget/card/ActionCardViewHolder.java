/*
 * Binds a configurable action card from a BoostCardDynamic model: background, title, content text,
 * an optional button and an optional icon. Model fields left at 0 fall back to fixed defaults.
 * Each bind sets the button's and the icon's visibility again, so a recycled view does not keep an
 * earlier card's choice. Clicks on the background and on the button go to the model's action, as
 * an item click and a button click.
 */
package com.lorririx.clean.widget.card;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorririx.clean.R;
import com.lorririx.clean.widget.card.model.BoostCardDynamic;

/**
 * 动态卡片
 */
public final class ActionCardViewHolder extends CardHolder implements View.OnClickListener {
    private RelativeLayout background;

    private ImageView image;

    private TextView title;

    private TextView content;

    private TextView button;

    /**
     * Last bound model, read by onClick; until the first bind it is null and clicks are ignored.
     */
    private BoostCardDynamic model;

    public ActionCardViewHolder(View itemView) {
        super(itemView);
        background = (RelativeLayout) itemView.findViewById(R.id.boost_card_list_item_card_4_bg);
        image = (ImageView) itemView.findViewById(R.id.boost_card_list_item_card_4_image);
        title = (TextView) itemView.findViewById(R.id.boost_card_list_item_card_4_title);
        content = (TextView) itemView.findViewById(R.id.boost_card_list_item_card_4_content);
        button = (TextView) itemView.findViewById(R.id.boost_card_list_item_card_4_btn);

        background.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    /**
     * Zero means unset for titleRes, contentSize, contentColor, buttonTextColor and gravity. For
     * example, contentSize 0 renders at 14 sp, while 18 renders at 18 sp, so a colour of exactly 0
     * can never be requested. titleRes goes straight to setTextColor, so it holds a colour value,
     * not a resource id. The cast throws for any item that is not a BoostCardDynamic.
     */
    @Override
    public final void bind(com.lorririx.clean.widget.card.model.CardItem item) {
        model = (BoostCardDynamic) item;

        background.setBackgroundResource(model.backgroundRes);
        title.setText(model.title);
        title.setTextColor(model.titleRes != 0 ? model.titleRes : Color.WHITE);

        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, model.contentSize != 0 ? model.contentSize : 14);
        content.setTextColor(model.contentColor != 0 ? model.contentColor : Color.parseColor("#ccffffff"));
        content.setText(model.content);

        if (model.showButton) {
            button.setVisibility(View.VISIBLE);
            // An empty buttonText leaves the text the view already had, from the layout or from an
            // earlier bind.
            if (!TextUtils.isEmpty(model.buttonText)) {
                button.setText(model.buttonText);
            }
            button.setTextColor(model.buttonTextColor != 0 ? model.buttonTextColor : Color.WHITE);
            button.setBackgroundResource(model.buttonBackgroundRes);
            button.setGravity(model.gravity != 0 ? model.gravity : Gravity.CENTER);
        } else {
            button.setVisibility(View.GONE);
        }

        if (model.showIcon) {
            image.setVisibility(View.VISIBLE);
            // With iconRes 0 the image from an earlier bind stays shown.
            if (model.iconRes != 0) {
                image.setImageResource(model.iconRes);
            }
        } else {
            image.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches by view id: background clicks go to onItemClick and button clicks to
     * onButtonClick. Nothing happens when no model or action is set.
     */
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.boost_card_list_item_card_4_bg:
                if (model != null && model.action != null) {
                    getAdapterPosition();
                    model.action.onItemClick(model);
                }
                break;
            case R.id.boost_card_list_item_card_4_btn:
                if (model != null && model.action != null) {
                    getAdapterPosition();
                    model.action.onButtonClick(model);
                }
                break;
        }
    }
}
