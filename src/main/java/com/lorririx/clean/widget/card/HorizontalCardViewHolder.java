/*
 * Shows a promo card whose inner RecyclerView lists five fixed rows, stacked by a
 * LinearLayoutManager and separated by thin dividers from an item decoration. Rows carry no data:
 * the adapter inflates a static layout and binds nothing. Binding a card only sets the outer
 * background and refreshes the list. Only the outer layout is clickable, and its clicks go to the
 * bound model's action.
 */
package com.lorririx.clean.widget.card;

import com.lorririx.clean.helper.TextSpanUtils;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lorririx.clean.R;
import com.lorririx.clean.widget.card.model.PromoCardTwo;

public final class HorizontalCardViewHolder extends CardHolder implements View.OnClickListener {
    private RelativeLayout layout;

    private RecyclerView recyclerView;

    private Context context;

    private PromoCardTwo model;
    private HorizontalAdapter adapter;

    public HorizontalCardViewHolder(Context context, View view) {
        super(view);
        this.context = context;
        layout = (RelativeLayout) view.findViewById(R.id.boost_home_list_item_card_view_6_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.boost_home_list_item_card_view_6_recyclerview);

        layout.setOnClickListener(this);
        // LinearLayoutManager defaults to vertical, so the rows stack from top to bottom.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private Drawable divider = new ColorDrawable(Color.parseColor("#11444444"));
            private int dividerHeight = TextSpanUtils.dpToPx(context, 1);

            // Draws a divider under every attached child except the last. Each divider starts
            // below the child's bottom margin, is dividerHeight tall and spans the parent's width
            // minus its horizontal padding. Example: if 1 dp is 3 px and a child with no margin
            // ends at y 120, the line fills y 120 to 123.
            @Override
            public final void onDraw(Canvas canvas, RecyclerView parent) {
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();

                final int childCount = parent.getChildCount();
                for (int i = 0; i < childCount - 1; i++) {
                    final View child = parent.getChildAt(i);

                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                    final int top = child.getBottom() + params.bottomMargin;
                    final int bottom = top + dividerHeight;

                    divider.setBounds(left, top, right, bottom);
                    divider.draw(canvas);
                }
            }

            // Reserves dividerHeight below each row, the last one included, so each drawn divider
            // has room and does not overlap the next row.
            @Override
            public final void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 0, 0, dividerHeight);
            }
        });
    }

    /**
     * Creates and attaches the adapter on the first bind. Later binds only notify it, since the
     * row count is fixed at five and rows hold no model data.
     */
    @Override
    public final void bind(com.lorririx.clean.widget.card.model.CardItem item) {
        model = (PromoCardTwo) item;

        layout.setBackgroundResource(model.backgroundRes);

        if (adapter == null) {
            adapter = new HorizontalAdapter();
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Ignores the click when no model is bound yet or the model has no action.
     */
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.boost_home_list_item_card_view_6_layout:
                if (model != null && model.action != null) {
                    getAdapterPosition();
                    model.action.onItemClick(model);
                }
                break;
        }
    }

    private final class HorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public final int getItemCount() {
            return 5;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // nothing
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.boost_home_list_item_card_view_6_item_horizontal, null);
            return new ItemViewHolder(view);
        }

        private final class ItemViewHolder extends RecyclerView.ViewHolder {
            public ItemViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
