package com.android.commonlib.widget.expandable.holder;

import android.content.Context;
import android.view.View;

/**
 * A child row's holder that its adapter reaches through {@link #itemView}.
 */
public abstract class ChildViewHolder extends ChildHolder {
    public View itemView;

    public ChildViewHolder(Context context, View itemView) {
        super(context, itemView);
        this.itemView = itemView;
    }
}
