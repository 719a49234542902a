/*
 * A ResultHeaderViewHolder subclass whose constructor just hands the row view to it.
 */
package com.lorririx.clean.widget.card;

import android.view.View;

public final class EmptyViewHolder extends ResultHeaderViewHolder {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
