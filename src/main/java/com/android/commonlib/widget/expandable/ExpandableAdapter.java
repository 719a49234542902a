/*
 * Wraps a list of group items plus a matching list of state objects, one per position, and hands
 * the state objects to the list as its groups. The list reads open state and children through
 * those objects, while subclasses read the raw items through getGroupItem and getChildItem. Open
 * state follows the position, not the item.
 */
package com.android.commonlib.widget.expandable;

import android.widget.BaseExpandableListAdapter;

import com.android.commonlib.widget.expandable.model.Child;
import com.android.commonlib.widget.expandable.model.ExpandableGroup;
import com.android.commonlib.widget.expandable.model.GroupItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over {@link GroupItem}s; it keeps each group's open state, which the list reads through
 * {@link #getGroup(int)}. Subclasses draw the rows.
 */
public abstract class ExpandableAdapter<CI extends Child, G extends GroupItem<CI>> extends BaseExpandableListAdapter {

    private List<G> groups = new ArrayList<G>();
    /**
     * Index i holds the state of the group at position i. This list only grows, so entries outlive
     * a shorter group list and are reused by position.
     */
    private final List<GroupState> states = new ArrayList<GroupState>();

    public ExpandableAdapter(List<G> groups) {
        setGroups(groups);
    }

    public void setGroups(List<G> groups) {
        // A null list becomes an empty one. The caller's list is kept by reference, so later edits
        // to it show through.
        this.groups = groups == null ? new ArrayList<G>() : groups;
        while (states.size() < this.groups.size()) {
            states.add(new GroupState());
        }
    }

    public G getGroupItem(int groupPosition) {
        // An out-of-range position gives null instead of throwing; getChildItem, getChildrenCount
        // and getGroup rely on this.
        return groupPosition >= 0 && groupPosition < groups.size() ? groups.get(groupPosition) : null;
    }

    public CI getChildItem(int groupPosition, int childPosition) {
        G group = getGroupItem(groupPosition);
        if (group == null || group.getItems() == null || childPosition < 0 || childPosition >= group.getItems().size()) {
            return null;
        }
        return group.getItems().get(childPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        G group = getGroupItem(groupPosition);
        return group == null || group.getItems() == null ? 0 : group.getItems().size();
    }

    /** The group's open state, kept by position. */
    @Override
    public ExpandableGroup getGroup(int groupPosition) {
        if (getGroupItem(groupPosition) == null) {
            return null;
        }
        GroupState state = states.get(groupPosition);
        // One state object is reused for each position, so its position is refreshed before it is
        // handed out.
        state.position = groupPosition;
        return state;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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

    private final class GroupState implements ExpandableGroup {
        /**
         * A group starts open until the list or a caller closes it.
         */
        boolean expanded = true;
        int position;

        @Override
        public boolean isExpanded() {
            return expanded;
        }

        @Override
        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        @Override
        @SuppressWarnings("unchecked")
        public List<Child> getChildren() {
            // Looks the item up by the stored position at call time, so it follows whichever group
            // now sits there.
            return (List<Child>) getGroupItem(position).getItems();
        }

        @Override
        public int getGroupType() {
            return getGroupItem(position).getType();
        }
    }
}
