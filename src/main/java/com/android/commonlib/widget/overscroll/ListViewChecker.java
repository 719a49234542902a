package com.android.commonlib.widget.overscroll;

import android.view.View;
import android.widget.AbsListView;

public final class ListViewChecker implements OverScrollChecker {

    @Override
    public final boolean isAtTop(View view) {
        // A null view fails the instanceof test too, so the explicit null check changes nothing.
        if (view != null && view instanceof AbsListView) {
            final AbsListView listView = (AbsListView) view;
            // At top when position 0 is the first visible item and its top sits exactly at 0, or the list has no children.
            return (listView.getFirstVisiblePosition() == 0
                    && (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() == 0));
        }
        return false;
    }

    @Override
    public final boolean isAtBottom(View view) {
        if (view != null && view instanceof AbsListView) {
            final AbsListView listView = (AbsListView) view;
            if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
                // getChildAt takes an index among visible children, so subtract the first visible
                // position, e.g. first 10, last 14 gives child 4.
                final View bottomChildView = listView
                        .getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
                // At bottom when the last adapter item is visible and its bottom does not pass the
                // list's height, or when there is no such child because the list is empty.
                return bottomChildView == null || listView.getHeight() >= bottomChildView.getBottom();
            }
        }
        return false;
    }
}
