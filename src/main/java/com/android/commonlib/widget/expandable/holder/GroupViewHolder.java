package com.android.commonlib.widget.expandable.holder;

import android.content.Context;
import android.view.View;

/**
 * A group row's holder that its adapter reaches through {@link #itemView}, with the view that
 * takes the group's check taps and whether that check is on.
 */
public abstract class GroupViewHolder extends GroupHolder {
    public View itemView;

    public GroupViewHolder(Context context, View itemView) {
        super(context, itemView);
        this.itemView = itemView;
    }

    public View getCheckView() {
        return null;
    }

    public boolean isChecked() {
        return false;
    }
}
