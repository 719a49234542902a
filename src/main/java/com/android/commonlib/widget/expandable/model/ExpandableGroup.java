package com.android.commonlib.widget.expandable.model;

import java.util.List;

/**
 * A group row of an expandable list: its children, whether it is open, and its kind.
 */
public interface ExpandableGroup {

    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<Child> getChildren();

    int getGroupType();
}
