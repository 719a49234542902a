package com.lorririx.clean.widget.card;

import android.view.View;

/**
 * Declares no members; the row view passes straight to ResultHeaderViewHolder.
 */
public final class SpaceViewHolder extends ResultHeaderViewHolder {

    public SpaceViewHolder(View itemView) {
        super(itemView);
    }
}
