package com.android.commonlib.widget.expandable.model;

import java.util.List;

/**
 * A group whose rows can be checked: its title, kind, counts of rows and of checked rows, the
 * check state that follows from them, and a position of the caller's choosing.
 */
public interface CheckableGroup extends ExpandableGroup {

    int getTotalCount();

    void setTotalCount(int totalCount);

    int getCheckedCount();

    void setCheckedCount(int checkedCount);

    int getCheckState();

    String getTitle();

    int getType();

    void setChildren(List children);

    void updateCheckedCount();

    int getPosition();

    void setPosition(int position);

    @Override
    default int getGroupType() {
        return getType();
    }
}
