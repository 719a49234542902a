/*
 * Base holder for detail-list rows: it stores the group and child positions on each bind and,
 * acting as its own click listener, reports whole-row clicks with those positions to a
 * DetailActionListener.
 */
package com.selritec.cache.item.detail;

import android.content.Context;
import android.view.View;

import com.android.commonlib.widget.expandable.holder.ChildViewHolder;

/**
 *  Base item of detail
 */

public abstract class DetailItemBase extends ChildViewHolder implements View.OnClickListener {

    protected int groupPosition;
    protected int childPosition;
    protected DetailActionListener listener;

    public DetailItemBase(Context context, View itemView) {
        super(context, itemView);

        if (itemView != null) {
            itemView.setOnClickListener(this);
        }
    }

    public final void setListener(DetailActionListener listener) {
        this.listener = listener;
    }

    /**
     * Subclasses call this first so later callbacks carry the current row's positions.
     */
    public void bind(Object object, int groupPosition, int childPosition) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        // click on the whole item
        if (v == itemView && listener != null) {
            listener.onChildClick(groupPosition, childPosition);
        }
    }
}
