/*
 * Every item in the RecyclerView gets an 8 dp inset on its left, top and right, converted to
 * pixels once in the constructor.
 */
package org.lormetor.notify.clean.flow;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorririx.clean.helper.TextSpanUtils;

/** Space between the feed's cards. */
public final class CleanFlowItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public CleanFlowItemDecoration(Context context) {
        space = TextSpanUtils.dpToPx(context, 8);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The bottom is zero, so two neighbouring items are kept apart only by the lower one's top
        // inset.
        outRect.set(space, space, space, 0);
    }
}
