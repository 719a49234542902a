package com.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;
import android.widget.TextView;

/**
 * A group list whose header view names the group at the top of the list.
 */
public class PinnedHeaderExpListView extends ExpandableListView {

    private android.view.View pinnedHeader;

    public PinnedHeaderExpListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(android.view.View header) {
        pinnedHeader = header;
    }

    /** Shows the title of the group that the item at this flat position belongs to. */
    public void updatePinnedHeader(int position) {
        if (pinnedHeader instanceof TextView && getExpandableListAdapter() != null) {
            int group = getPackedPositionGroup(getExpandableListPosition(position));
            if (group >= 0 && group < getExpandableListAdapter().getGroupCount()) {
                Object item = getExpandableListAdapter().getGroup(group);
                ((TextView) pinnedHeader).setText(String.valueOf(item));
            }
        }
    }
}
