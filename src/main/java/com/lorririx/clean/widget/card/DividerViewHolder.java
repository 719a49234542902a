/*
 * Adds nothing to ResultHeaderViewHolder; its constructor only passes the row view up.
 */
package com.lorririx.clean.widget.card;

import android.view.View;

public final class DividerViewHolder extends ResultHeaderViewHolder {

    public DividerViewHolder(View itemView) {
        super(itemView);
    }
}
