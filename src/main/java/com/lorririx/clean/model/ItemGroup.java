/*
 * Expandable-list group holding a title, a selection flag, its child list and a type code, all
 * public and exposed through the GroupItem accessors.
 */
package com.lorririx.clean.model;

import com.android.commonlib.widget.expandable.model.Child;
import com.android.commonlib.widget.expandable.model.GroupItem;

import java.util.List;

public final class ItemGroup<CI extends Child> implements GroupItem<CI> {
    public String title;
    public boolean selected;
    public List<CI> items;

    /**
     * Defaults to 1, the adapter's application group type.
     */
    public int type = 1;

    @Override
    public final boolean isSelected() {
        return selected;
    }

    @Override
    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public final List<CI> getItems() {
        return items;
    }

    @Override
    public final int getType() {
        return type;
    }

}
