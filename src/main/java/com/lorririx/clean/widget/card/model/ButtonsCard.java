package com.lorririx.clean.widget.card.model;

import android.view.View;

public final class ButtonsCard extends CardModel {

    public View.OnClickListener listenerOne = null;

    public View.OnClickListener listenerTwo = null;

    public View.OnClickListener listenerThree = null;
    public View.OnClickListener listenerFour = null;
    public View.OnClickListener listenerFive = null;
    public View.OnClickListener listenerSix = null;

    /**
     * All four times start at zero until the caller sets them.
     */
    public long timeOne = 0;
    public long timeTwo = 0;
    public long timeThree = 0;
    public long timeFour = 0;

    public boolean expanded = false;
    private boolean enabled = true;

    @Override
    public final int getType() {
        return 14;
    }

    /**
     * Always reports non-clickable, because each button takes its own listener.
     */
    @Override
    public final boolean isClickable() {
        return false;
    }
}
