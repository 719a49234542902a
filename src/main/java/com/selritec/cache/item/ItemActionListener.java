/*
 * Callbacks that clean-list items raise on click, long click and selection change, passing item
 * type, holder, index and size.
 */
package com.selritec.cache.item;

import android.support.v7.widget.RecyclerView;

/**
 *  Action listener for clean items
 */

public interface ItemActionListener {
    void onItemClick(int type, RecyclerView.ViewHolder holder, int remainIndex);

    void onItemLongClick(int type, RecyclerView.ViewHolder holder, int remainIndex);

    void onItemSelected(int type, boolean selected, long itemSize);
}
