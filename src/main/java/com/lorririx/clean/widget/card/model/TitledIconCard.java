package com.lorririx.clean.widget.card.model;

import android.view.View;

/**
 * A feature card: icon, title, summary and an action button.
 */
public class TitledIconCard extends CardModel {

    public CharSequence title = null;

    public CharSequence summary = null;

    public String iconUrl = null;

    public int iconRes = 0;

    public View.OnClickListener clickListener = null;

    public View.OnClickListener buttonClickListener = null;

    @Override
    public final int getType() {
        return 1;
    }
}
