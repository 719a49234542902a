/*
 * Type-5 data for TipsCardHolder, which sets both listeners directly on its views. The holder
 * hides the action view when actionText is empty.
 */
package com.lorririx.clean.widget.card.model;

import android.view.View;

public final class TipsCard extends CardModel {

    public String title = null;

    public CharSequence summary = null;

    public String logoUrl = null;

    public int logoRes = 0;

    public String actionText = null;

    public View.OnClickListener clickListener = null;

    public View.OnClickListener actionClickListener = null;

    @Override
    public final int getType() {
        return 5;
    }

}
