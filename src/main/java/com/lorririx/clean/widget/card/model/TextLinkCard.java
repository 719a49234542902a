/*
 * Type-6 card with a title, an icon resource, a summary, action text, and separate listeners for
 * the card and its action.
 */
package com.lorririx.clean.widget.card.model;

import android.view.View;

public final class TextLinkCard extends CardModel {

    public String title = null;

    public int iconRes = 0;

    public String summary = null;

    public String actionText = null;

    public View.OnClickListener clickListener = null;

    public View.OnClickListener actionClickListener = null;

    @Override
    public final int getType() {
        return 6;
    }
}
