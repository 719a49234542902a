/*
 * Shows a promo card with a horizontal RecyclerView of three static tiles and a button. The outer
 * layout forwards clicks to the bound model's action as an item click, and the button forwards
 * them as a button click. Binding only changes the background; the adapter inflates a fixed tile
 * layout and binds no data into it.
 */
package com.lorririx.clean.widget.card;

import com.lorririx.clean.helper.TextSpanUtils;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorririx.clean.R;
import com.lorririx.clean.widget.card.model.PromoCardThree;

public final class AppShortcutCardViewHolder extends CardHolder implements View.OnClickListener {
    private RelativeLayout layout;

    private RecyclerView recyclerView;

    private TextView button;

    private Context context;
    private PromoCardThree model;
    private ShortcutAdapter adapter;

    public AppShortcutCardViewHolder(Context context, View view) {
        super(view);
        this.context = context;
        layout = (RelativeLayout) view.findViewById(R.id.boost_home_list_item_card_view_7_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.boost_home_list_item_card_view_7_recyclerview);
        button = (TextView) view.findViewById(R.id.boost_home_list_item_card_view_7_btn);

        layout.setOnClickListener(this);
        button.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(layoutManager);
        // Adds 20 dp on both sides of every tile, so neighbouring tiles sit 40 dp apart and the
        // first and last tiles are inset by 20 dp from the edges.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(TextSpanUtils.dpToPx(context, 20), 0, TextSpanUtils.dpToPx(context, 20), 0);
            }
        });
    }

    /**
     * The cast has no type check, so any item other than a PromoCardThree throws here. The adapter
     * is created and attached once; later binds only notify it.
     */
    @Override
    public final void bind(com.lorririx.clean.widget.card.model.CardItem item) {
        model = (PromoCardThree) item;

        layout.setBackgroundResource(model.backgroundRes);

        if (adapter == null) {
            adapter = new ShortcutAdapter();
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clicks before the first bind, or on a model without an action, do nothing.
     */
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.boost_home_list_item_card_view_7_layout:
                if (model != null && model.action != null) {
                    getAdapterPosition();
                    model.action.onItemClick(model);
                }
                break;
            case R.id.boost_home_list_item_card_view_7_btn:
                if (model != null && model.action != null) {
                    getAdapterPosition();
                    model.action.onButtonClick(model);
                }
                break;
        }
    }

    private final class ShortcutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Always three tiles, whatever the model holds.
         */
        @Override
        public final int getItemCount() {
            return 3;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // nothing
        }

        /**
         * The tile is inflated without a parent, so RecyclerView supplies its layout params
         * instead of the XML root.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.boost_home_list_item_card_view_7_item_horizontal, null);
            return new ShortcutViewHolder(view);
        }

        private final class ShortcutViewHolder extends RecyclerView.ViewHolder {
            public ShortcutViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
