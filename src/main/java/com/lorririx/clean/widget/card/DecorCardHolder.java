/*
 * Binds a DecorCard by coloring the row's root view and setting its figure image. The constructor
 * keeps the Context because bind needs it to look up resources.
 */
package com.lorririx.clean.widget.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lorririx.clean.R;
import com.lorririx.clean.widget.card.model.CardItem;
import com.lorririx.clean.widget.card.model.DecorCard;

public final class DecorCardHolder extends CardHolder implements CardBindable {

    private View container = null;
    private View root = null;
    private ImageView figure = null;
    private View size = null;

    private Context context = null;

    public DecorCardHolder(Context context, View itemView) {
        super(itemView);

        this.context = context;

        root = itemView.findViewById(R.id.root);
        figure = (ImageView) itemView.findViewById(R.id.figure);
        size = itemView.findViewById(R.id.size);

    }

    @Override
    public final void bind(CardItem card) {

        DecorCard decorCard = (DecorCard) card;
        // backgroundColor is passed to getResources().getColor, so it is read as a color resource
        // id. A backgroundColor or imageRes of 0 leaves that view unchanged. A null card throws
        // NullPointerException.
        if (decorCard.backgroundColor != 0) {
            root.setBackgroundColor(context.getResources().getColor(
                    decorCard.backgroundColor));
        }
        if (decorCard.imageRes != 0) {
            figure.setImageResource(decorCard.imageRes);
        }
    }
}
