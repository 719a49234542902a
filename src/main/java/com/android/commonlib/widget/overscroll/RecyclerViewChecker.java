/*
 * Decides whether a RecyclerView sits at its top or bottom edge, with separate rules for
 * LinearLayoutManager and StaggeredGridLayoutManager; any other view or layout manager counts as
 * neither. For linear layouts it compares the first or last child's position against padding,
 * margins and decoration insets. When a child is at least as tall as the RecyclerView, it falls
 * back to canScrollVertically instead. The top test reads the decoration inset through reflection
 * in getDecorTop. The two checks share no state and can be called in any order.
 */
package com.android.commonlib.widget.overscroll;

import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.lang.reflect.Field;

public final class RecyclerViewChecker implements OverScrollChecker {

    @Override
    public final boolean isAtTop(View view) {
        if (view != null && view instanceof RecyclerView) {
            final RecyclerView recyclerView = (RecyclerView) view;
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // 如果 LayoutManager 为空 或者是没有item,则默认为在顶部
            if (layoutManager == null || layoutManager.getItemCount() == 0) {
                return true;
            } else if (layoutManager instanceof LinearLayoutManager) {
                final LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                // diff is the first child's top minus its top margin, its top decoration inset and
                // the RecyclerView's top padding, or 0 when the first fully visible position is
                // beyond 0; e.g. top 20, margin 8, inset 4 and padding 8 give diff 0, so the child
                // sits flush.
                final int diff = linearManager.findFirstCompletelyVisibleItemPosition() > 0 ? 0
                        : (recyclerView.getChildCount() > 0 ? recyclerView.getChildAt(0)
                        .getTop() - ((RecyclerView.LayoutParams) recyclerView.getChildAt(0)
                        .getLayoutParams()).topMargin - getDecorTop((RecyclerView.LayoutParams) recyclerView.getChildAt(0)
                        .getLayoutParams()) - recyclerView.getPaddingTop() : 0);
                // A first child this tall may not fit completely in view, so the position and
                // offset test is not used and the decision falls back to whether the view can
                // still scroll up.
                if (recyclerView.getChildCount() > 0 && recyclerView.getChildAt(0) != null && recyclerView.getChildAt(0)
                        .getMeasuredHeight() >= recyclerView.getMeasuredHeight()) {
                    // Below API 14, getScrollY must also be at most 0.
                    return Build.VERSION.SDK_INT < 14 ? (!ViewCompat.canScrollVertically(recyclerView, -1)
                            && recyclerView.getScrollY() <= 0) : (!ViewCompat.canScrollVertically(recyclerView, -1));
                }
                // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully visible,
                // which also passes the <= 0 test; diff must then be 0 for the first child to
                // touch the padding edge.
                return linearManager.findFirstCompletelyVisibleItemPosition() <= 0 && diff == 0;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // At top when the view can no longer scroll up.
                return Build.VERSION.SDK_INT < 14 ? (!ViewCompat.canScrollVertically(recyclerView, -1)
                        && recyclerView.getScrollY() <= 0) : (!ViewCompat.canScrollVertically(recyclerView, -1));
            }
        }
        // Null, non-RecyclerView views and layout managers of other types all count as not at top.
        return false;
    }

    @Override
    public final boolean isAtBottom(View view) {
        if (view != null && view instanceof RecyclerView) {
            final RecyclerView recyclerView = (RecyclerView) view;
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // 如果 LayoutManager 为空 或者是没有item,则默认为不在底部
            if (layoutManager == null || layoutManager.getItemCount() == 0) {
                return false;
            } else if (layoutManager instanceof LinearLayoutManager) {
                // With no attached children the index is -1, getChildAt returns null and the
                // linear position path runs; a last child at least as tall as the RecyclerView
                // leaves only canScrollVertically(1) to decide, plus getScrollY at least 0 below
                // API 14.
                if (recyclerView.getChildAt(recyclerView.getChildCount() - 1) != null && recyclerView
                        .getChildAt(recyclerView.getChildCount() - 1).getMeasuredHeight() >= recyclerView
                        .getMeasuredHeight()) {
                    return Build.VERSION.SDK_INT < 14 ? (!ViewCompat.canScrollVertically(recyclerView, 1)
                            && recyclerView.getScrollY() >= 0) : (!ViewCompat.canScrollVertically(recyclerView, 1));
                } else {
                    final LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    // The on-screen comparison runs only when the adapter's last item is
                    // completely visible; otherwise control falls through to return false.
                    if (linearManager.findLastCompletelyVisibleItemPosition() == linearManager
                            .getItemCount() - 1) {
                        final ViewGroup parentView;
                        final ViewParent parent = recyclerView.getParent();
                        if (parent == null || !(parent instanceof ViewGroup)) {
                            parentView = null;
                        } else {
                            parentView = (ViewGroup) parent;
                        }
                        //列表项过少，显示不满一屏，也就是滚不动，也为满足条件。判断列表底是否超过其parent。
                        if (parentView == null) {
                            //无法判断时默认返回true
                            return true;
                        }
                        final View lastVisibleChild = linearManager
                                .getChildAt(linearManager.findLastCompletelyVisibleItemPosition());
                        // A missing child view counts as at bottom, like the missing parent above.
                        if (lastVisibleChild == null) {
                            return true;
                        }
                        // The child's on-screen bottom is its y plus measured height and must not
                        // pass the parent's on-screen bottom; e.g. child y 900 with height 100
                        // gives 1000, which a parent at y 0 with height 1000 still allows.
                        final int[] xy = new int[2];
                        lastVisibleChild.getLocationOnScreen(xy);
                        final int sum = xy[1] + lastVisibleChild.getMeasuredHeight();
                        // xy is reused for the parent's location; sum has already been taken from
                        // the child's values.
                        parentView.getLocationOnScreen(xy);
                        return sum <= xy[1] + parentView.getMeasuredHeight();
                    }
                }
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                final StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // 每一列最后一个可见项的位置
                final int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                // At bottom as soon as any span's last visible item is the adapter's last item;
                // unlike the linear case, that item does not have to be completely visible.
                final int last = staggeredGridLayoutManager.getItemCount() - 1;
                for (int i : lastPositions) {
                    if (i == last) {
                        return true;
                    }
                }
            }
        }
        // Null, non-RecyclerView views, other layout managers and a linear list whose last item is
        // not fully visible all end here.
        return false;
    }




    /**
     * Reads the private mDecorInsets rectangle of RecyclerView.LayoutParams by reflection to get
     * the top inset added by item decorations; any exception, such as a missing field, leaves the
     * result at 0.
     */
    private static int getDecorTop(RecyclerView.LayoutParams layoutManager) {
        int top = 0;
        try {
            Field field = RecyclerView.LayoutParams.class.getDeclaredField("mDecorInsets");
            field.setAccessible(true);
            Rect rectBound = (Rect) field.get(layoutManager);
            top = rectBound.top;
        } catch (Exception e) {
        }
        return top;
    }
}
