/*
 * Holds one section of the app-lock list: its title, children, type and expanded flag. The
 * ExpandableGroup accessors read and write the public fields directly.
 */
package com.sellelia.aar.applock.widget.applist;

import com.android.commonlib.widget.expandable.model.Child;
import com.android.commonlib.widget.expandable.model.ExpandableGroup;

import java.util.List;

public final class AppLockGroup implements ExpandableGroup {
    public static int TYPE_FIRST = 1;
    public static int TYPE_SECOND = 2;
    public static int TYPE_THIRD = 3;
    /**
     * Null until a caller assigns it; getChildren returns it unchanged.
     */
    public List<Child> children;
    public boolean expanded;
    public int groupType;
    public String title;

    public AppLockGroup(String str) {
        this.title = str;
    }

    @Override
    public final boolean isExpanded() {
        return this.expanded;
    }

    @Override
    public final void setExpanded(boolean z) {
        this.expanded = z;
    }

    @Override
    public final List<Child> getChildren() {
        return this.children;
    }

    @Override
    public final int getGroupType() {
        return this.groupType;
    }
}
