/*
 * Type-14 card holding click listeners for six shortcut actions, RAM and disk usage figures, and
 * an expanded flag that starts false. isClickable always returns false, whatever the inherited
 * clickable field holds.
 */
package com.lorririx.clean.widget.card.model;

import android.view.View;

public final class ButtonsCard extends CardModel {

    public View.OnClickListener junkListener = null;

    public View.OnClickListener boostListener = null;

    public View.OnClickListener cpuListener = null;
    public View.OnClickListener appLockListener = null;
    public View.OnClickListener smartLockListener = null;
    public View.OnClickListener appCleanListener = null;

    /**
     * All four sizes start at zero until the caller sets them.
     */
    public long ramUsed = 0;
    public long ramTotal = 0;
    public long diskUsed = 0;
    public long diskTotal = 0;

    public boolean expanded = false;
    private boolean enabled = true;

    @Override
    public final int getType() {
        return 14;
    }

    @Override
    public final boolean isClickable() {
        return false;
    }
}
