/*
 * Base for text cards with a title, a summary, a button, two listeners, a tag and padding. getType
 * is final and returns getSubType, so subclasses choose their view type only through getSubType.
 * isClickable is fixed at false.
 */
package com.lorririx.clean.widget.card.model;

import android.view.View;

public abstract class ConfigurableCard extends CardModel {

    public CharSequence title = null;

    public CharSequence summary = null;

    public String buttonText = null;

    public View.OnClickListener clickListener = null;

    public View.OnClickListener buttonClickListener = null;

    public String tag = null;
    public int padding = 0;

    @Override
    public final int getType() {
        return getSubType();
    }

    @Override
    public final boolean isClickable() {
        return false;
    }

    public abstract int getSubType();

}
