/*
 * One popup menu entry: a label string resource, the id reported on click, and an optional icon
 * resource.
 */
package com.sellelia.aar.applock.widget.menu;

public final class MenuItem {
    int iconRes = 0;
    int labelRes;
    int itemId;

    public MenuItem(int i, int i2) {
        this.labelRes = i;
        this.itemId = i2;
    }
}
