/*
 * Abstract holder for leaf rows; it adds nothing to BaseHolder and only forwards the Context and
 * View.
 */
package com.android.commonlib.widget.expandable.holder;

import android.content.Context;
import android.view.View;

/**
 * ChildHolder,叶子节点的ViewHolder
 */
public abstract class ChildHolder extends BaseHolder {
    public ChildHolder(Context context, View view) {
        super(context, view);
    }
}
