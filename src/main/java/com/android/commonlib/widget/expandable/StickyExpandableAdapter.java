/*
 * Passes the group objects it was given straight to the list and keeps no state beyond the list
 * reference. Each lookup checks bounds and returns null or zero for a missing group or child list.
 */
package com.android.commonlib.widget.expandable;

import android.widget.BaseExpandableListAdapter;

import com.android.commonlib.widget.expandable.model.Child;
import com.android.commonlib.widget.expandable.model.ExpandableGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of {@link ExpandableGroup}s; subclasses draw the group and child rows.
 */
public abstract class StickyExpandableAdapter extends BaseExpandableListAdapter {

    private List<? extends ExpandableGroup> groups;

    public StickyExpandableAdapter(List<? extends ExpandableGroup> groups) {
        // Unlike setGroups, this keeps a null list as is. getGroupCount then reports zero, and
        // getGroupItem returns null for every position.
        this.groups = groups;
    }

    public void setGroups(List<? extends ExpandableGroup> groups) {
        this.groups = groups == null ? new ArrayList<ExpandableGroup>() : groups;
    }

    public ExpandableGroup getGroupItem(int groupPosition) {
        // Bounds come from getGroupCount, so a null list is never indexed.
        return groupPosition >= 0 && groupPosition < getGroupCount() ? groups.get(groupPosition) : null;
    }

    public Child getChildItem(int groupPosition, int childPosition) {
        ExpandableGroup group = getGroupItem(groupPosition);
        // A group whose child list is null counts as having no children.
        if (group == null || group.getChildren() == null || childPosition < 0
                || childPosition >= group.getChildren().size()) {
            return null;
        }
        return group.getChildren().get(childPosition);
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ExpandableGroup group = getGroupItem(groupPosition);
        return group == null || group.getChildren() == null ? 0 : group.getChildren().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so a row's id changes when groups or
        // children ahead of it are added or removed.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
