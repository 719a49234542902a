/*
 * Feeds an expandable list from the public groups field, which the caller assigns before
 * notifying. Every selection change goes through select, which flips an item's flag only when it
 * differs and reports the signed size change, so the listener's running total follows the flags.
 * After a change, the group's refresh runs before notifyDataSetChanged so that rows redraw from
 * the updated group. Child taps are handled by a listener installed on the list in the
 * constructor. Group check box taps are handled by a listener set on each group view.
 */
package com.ui.widget.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cleaner.junk.model.JunkGroup;
import com.selritec.cache.R;
import com.selritec.cache.scanner.base.JunkItem;
import com.selritec.utils.format.SizeFormatter;

import java.util.List;

/**
 * The scan screen's groups of junk and their items; a tap on an item or on a group's check box
 * selects or unselects it and reports the change of the selected size.
 */
public class JunkGroupAdapter extends BaseExpandableListAdapter {

    public interface OnSelectedSizeChangedListener {
        void onSelectedSizeChanged(long increment);
    }

    public List<JunkGroup> groups;

    private final LayoutInflater inflater;
    private final OnSelectedSizeChangedListener listener;

    public JunkGroupAdapter(Context context, PinnedHeaderExpListView list, OnSelectedSizeChangedListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        // The child click handler lives on the list itself; returning true marks the tap as
        // handled.
        list.setOnChildClickListener(new android.widget.ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(android.widget.ExpandableListView parent, View v, int group, int child, long id) {
                JunkItem item = getChild(group, child);
                select(item, !item.selected);
                getGroup(group).refresh();
                notifyDataSetChanged();
                return true;
            }
        });
    }

    /**
     * An unchanged value sends no callback, so repeated selects never count twice. For an item of
     * size 300, selecting it sends +300, unselecting sends -300, and selecting it again while
     * selected sends nothing. The listener is called without a null check.
     */
    void select(JunkItem item, boolean selected) {
        if (item.selected != selected) {
            item.selected = selected;
            listener.onSelectedSizeChanged(selected ? item.size : -item.size);
        }
    }

    @Override
    public int getGroupCount() {
        // A null groups field shows an empty list; the other getters call groups.get and rely on
        // the count being 0 in that case.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int group) {
        List<JunkItem> items = getGroup(group).items;
        // A group with null items has no children.
        return items == null ? 0 : items.size();
    }

    @Override
    public JunkGroup getGroup(int group) {
        return groups.get(group);
    }

    @Override
    public JunkItem getChild(int group, int child) {
        return getGroup(group).items.get(child);
    }

    @Override
    public long getGroupId(int group) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return group;
    }

    @Override
    public long getChildId(int group, int child) {
        return child;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int position, boolean expanded, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.rubbish_grp_list_item, parent, false);
        }
        final JunkGroup group = getGroup(position);
        ((TextView) view.findViewById(R.id.textView_title)).setText(group.title);
        ((TextView) view.findViewById(R.id.size)).setText(group.state == JunkGroup.STATE_SCANNING
                ? "…" : SizeFormatter.formatSize(group.size));
        ImageView check = (ImageView) view.findViewById(R.id.checkBox_image);
        // True only when the group has items and its selectedSize equals its size, so an empty or
        // null item list shows unchecked. The value is captured at bind time: a tap unselects
        // every item if all were selected, otherwise it selects every item. For example, with 2 of
        // 3 items selected, select is a no-op for those 2 and adds only the third.
        final boolean all = group.items != null && !group.items.isEmpty() && group.selectedSize == group.size;
        check.setImageResource(all ? R.drawable.green_dui : R.drawable.grey_dui);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the group has no item list, the tap does nothing.
                if (group.items != null) {
                    for (JunkItem item : group.items) {
                        select(item, !all);
                    }
                    group.refresh();
                    notifyDataSetChanged();
                }
            }
        });
        return view;
    }

    @Override
    public View getChildView(int group, int child, boolean last, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.rubbish_child_list_item, parent, false);
        }
        JunkItem item = getChild(group, child);
        ((TextView) view.findViewById(R.id.textView_title)).setText(item.title);
        ((TextView) view.findViewById(R.id.size)).setText(SizeFormatter.formatSize(item.size));
        ((ImageView) view.findViewById(R.id.checkBox_image))
                .setImageResource(item.selected ? R.drawable.green_dui : R.drawable.grey_dui);
        return view;
    }

    @Override
    public boolean isChildSelectable(int group, int child) {
        return true;
    }
}
