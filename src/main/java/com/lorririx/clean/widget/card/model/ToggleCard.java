/*
 * Type-10 card with a title, a summary, an icon as resource or URL, card and button listeners, and
 * a checked flag that starts true.
 */
package com.lorririx.clean.widget.card.model;

import android.view.View;

public final class ToggleCard extends CardModel {

    public String title = null;

    public String summary = null;

    public int iconRes = 0;

    public String iconUrl = null;

    public View.OnClickListener clickListener = null;

    public View.OnClickListener buttonClickListener = null;

    public boolean checked = true;

    @Override
    public final int getType() {
        return 10;
    }
}
