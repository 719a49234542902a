/*
 * CheckableGroup with no content: it reports no title, no children, zero counts, type 0 and check
 * state 0. It ignores every setter except setPosition and keeps only the position it is given. A
 * GroupHeaderItem bound to it hides itself because the title is null, and state 0 matches none of
 * the header's checkbox cases.
 */
package com.selritec.cache.item.detail;

import com.android.commonlib.widget.expandable.model.CheckableGroup;

import java.util.List;

/**
 *  Placeholder group item
 */

public final class PlaceholderGroupItem implements CheckableGroup {
    private int selectedIndex = -1;

    @Override
    public final int getCheckState() {
        return 0;
    }

    @Override
    public final void setExpanded(boolean checked) {
        // do nothing
    }

    @Override
    public final int getTotalCount() {
        return 0;
    }

    @Override
    public final void setTotalCount(int totalCount) {
        // do nothing
    }

    @Override
    public final int getCheckedCount() {
        return 0;
    }

    @Override
    public final void setCheckedCount(int checkedCount) {
        // do nothing
    }

    @Override
    public final String getTitle() {
        return null;
    }

    @Override
    public final boolean isExpanded() {
        return false;
    }

    @Override
    public final int getType() {
        return 0;
    }

    @Override
    public final List getChildren() {
        // Callers must handle null here; updateCheckedCount does nothing, so it never walks this
        // list.
        return null;
    }

    @Override
    public final void setChildren(List children) {
        // do nothing
    }

    @Override
    public final void updateCheckedCount() {
        // do nothing
    }

    @Override
    public final int getPosition() {
        return selectedIndex;
    }

    @Override
    public final void setPosition(int position) {
        selectedIndex = position;
    }
}
