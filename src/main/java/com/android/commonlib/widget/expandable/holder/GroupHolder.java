/*
 * Abstract holder for parent rows: subclasses must implement bind, and may override
 * getIndicatorView and canExpand, which default to no indicator view and not expandable.
 */
package com.android.commonlib.widget.expandable.holder;

import android.content.Context;
import android.view.View;

/**
 * GroupHolder，父节点的viewholder
 */
public abstract class GroupHolder extends BaseHolder {
    public GroupHolder(Context context, View view) {
        super(context, view);
    }

    public abstract void bind(Object o, int isExpand);

    public View getIndicatorView() {
        return null;
    }

    public boolean canExpand() {
        return false;
    }
}
