/*
 * Data for a type-9 card: a title, a summary, an icon from a resource or URL, button text, and
 * listeners for the card and its button. All fields start null or 0.
 */
package com.lorririx.clean.widget.card.model;

import android.view.View;

public final class ActionLinkCard extends CardModel {

    public String title = null;

    public String summary = null;

    public int iconRes = 0;

    public String iconUrl = null;

    public String buttonText = null;

    public View.OnClickListener clickListener = null;

    public View.OnClickListener buttonClickListener = null;

    @Override
    public final int getType() {
        return 9;
    }
}
