/*
 * Receives the id of a tapped menu item.
 */
package com.sellelia.aar.applock.widget.menu;

public interface OnMenuItemClickListener {

    void onItemClick(int itemId);
}
