/*
 * Abstract RecyclerView.ViewHolder for card rows that leaves CardBindable's bind to each subclass.
 */
package com.lorririx.clean.widget.card;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class CardHolder extends RecyclerView.ViewHolder implements CardBindable {

    public CardHolder(View itemView) {
        super(itemView);
    }
}
