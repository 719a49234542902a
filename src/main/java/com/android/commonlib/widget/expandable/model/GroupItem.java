package com.android.commonlib.widget.expandable.model;

import java.util.List;

/**
 * A selectable group of an {@code ExpandableAdapter}: its rows and its kind.
 */
public interface GroupItem<CI extends Child> {

    boolean isSelected();

    void setSelected(boolean selected);

    List<CI> getItems();

    int getType();
}
