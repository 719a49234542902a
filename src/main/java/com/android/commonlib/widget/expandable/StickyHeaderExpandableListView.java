/*
 * Acts as its own scroll listener, so every scroll works out which group holds the first visible
 * row and rebinds one cached header view to that group. The header is laid out at the top-left and
 * drawn over the rows after they draw, but only once the first visible row is no longer the list's
 * first. Touches within its height are offered to the header adapter.
 */
package com.android.commonlib.widget.expandable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.android.commonlib.widget.expandable.model.ExpandableGroup;

/**
 * An expandable list that keeps the header of the group at the top pinned while its rows scroll
 * under it, and opens each group as its model says.
 */
public class StickyHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface HeaderAdapter {
        View getHeaderView(int groupPosition);

        void updateHeaderView(View header, int groupPosition);

        default boolean shouldShowHeader(int groupPosition, int firstVisibleItem, int visibleItemCount) {
            return true;
        }

        /**
         * A tap on the pinned header at (x, y) in its own coordinates; false when handled there.
         */
        default boolean onHeaderClick(int groupPosition, int x, int y) {
            return true;
        }
    }

    private HeaderAdapter headerAdapter;
    private View header;

    public StickyHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // AbsListView holds one scroll listener, so a later setOnScrollListener call would replace
        // this one and stop header updates.
        setOnScrollListener(this);
    }

    public void setAdapter(ExpandableListAdapter adapter, HeaderAdapter headerAdapter) {
        this.headerAdapter = headerAdapter;
        // Clearing the cached view makes the next update ask the new header adapter for a fresh
        // one.
        this.header = null;
        setAdapter(adapter);
        refresh();
    }

    /**
     * Opens or closes every group as its model says, after the data changed.
     */
    public void refresh() {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            Object group = adapter.getGroup(i);
            // Groups that do not implement ExpandableGroup, nulls included, are always opened.
            if (!(group instanceof ExpandableGroup) || ((ExpandableGroup) group).isExpanded()) {
                expandGroup(i);
            } else {
                collapseGroup(i);
            }
        }
        updateHeader(getFirstVisiblePosition(), getChildCount());
    }

    private void updateHeader(int firstVisibleItem, int visibleItemCount) {
        // Maps the flat position to its group. A position outside the groups maps to -1, which
        // hides the header.
        int group = getPackedPositionGroup(getExpandableListPosition(firstVisibleItem));
        if (headerAdapter == null || group < 0 || !headerAdapter.shouldShowHeader(group, firstVisibleItem, visibleItemCount)) {
            header = null;
        } else {
            // The view is created once, from whichever group shows first, and then rebound for
            // each group that follows.
            if (header == null) {
                header = headerAdapter.getHeaderView(group);
            }
            headerAdapter.updateHeaderView(header, group);
            // Measured at full list width and natural height, then laid out at the origin so it
            // covers the top of the list.
            header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        invalidate();
    }

    public void expandAllGroups() {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        for (int i = 0; adapter != null && i < adapter.getGroupCount(); i++) {
            expandGroup(i);
        }
    }

    public void collapseAll() {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        for (int i = 0; adapter != null && i < adapter.getGroupCount(); i++) {
            collapseGroup(i);
        }
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        // Only a touch inside the header's height while the header is drawn reaches the header
        // adapter; the group is found from the first visible row, as in updateHeader.
        if (header != null && getFirstVisiblePosition() > 0 && event.getY() <= header.getHeight()) {
            int group = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
            if (event.getAction() == android.view.MotionEvent.ACTION_UP
                    && !headerAdapter.onHeaderClick(group, (int) event.getX(), (int) event.getY())) {
                // When the header adapter handles the tap, the list gets a cancel instead of the
                // up, so it ends the gesture without clicking the row underneath.
                android.view.MotionEvent cancel = android.view.MotionEvent.obtain(event);
                cancel.setAction(android.view.MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateHeader(firstVisibleItem, visibleItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the rows so it sits on top. At the very top of the list the real group row
        // shows instead.
        if (header != null && getFirstVisiblePosition() > 0) {
            drawChild(canvas, header, getDrawingTime());
        }
    }
}
