/*
 * Adapts a raw list of card objects to a RecyclerView. HeaderCard maps to the result layout,
 * FuncCard to the function layout, and anything else to the ad layout. View holders are plain
 * wrappers, so binding looks child views up by id each time and fills them from the card. Ad rows
 * may hold either AdBannerCard or NativeAdCard, both read through their nativeAd field.
 */
package org.lormetor.notify.clean.flow;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAdContent;
import org.lormetor.notify.clean.R;
import org.lormetor.notify.clean.flow.card.AdBannerCard;
import org.lormetor.notify.clean.flow.card.FuncCard;
import org.lormetor.notify.clean.flow.card.HeaderCard;
import org.lormetor.notify.clean.utils.DpUtils;

import java.util.List;

/**
 * The notification clean's feed: the result header, function cards and ad cards, one layout each.
 */
public final class CleanFlowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FUNC = 1;
    private static final int TYPE_AD = 2;

    /**
     * Public and unguarded: it may be replaced or set to null, and a null list shows no rows.
     */
    public List items;

    public CleanFlowAdapter(List items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view can be built before data arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // Every item that is neither a header nor a function card becomes the ad type, so an
        // AdBannerCard gives 2.
        return item instanceof HeaderCard ? TYPE_HEADER : item instanceof FuncCard ? TYPE_FUNC : TYPE_AD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? R.layout.clean_notify_result_card
                : viewType == TYPE_FUNC ? R.layout.clean_notify_func_item : R.layout.clean_notify_result_ad;
        // The anonymous subclass exists because ViewHolder is abstract; it keeps no fields, which
        // is why binding finds views by id.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        Object item = items.get(position);
        if (item instanceof HeaderCard) {
            long cleaned = ((HeaderCard) item).cleanedSize;
            TextView title = (TextView) view.findViewById(R.id.clean_notify_title);
            TextView summary = (TextView) view.findViewById(R.id.clean_notify_summary);
            // A zero or negative size selects the nothing-to-clean texts; a positive one is
            // formatted by DpUtils.formatSize into the finish title.
            if (cleaned > 0) {
                title.setText(view.getContext().getString(R.string.clean_icon_toast_layout_clean_finish_title, DpUtils.formatSize(cleaned) + ""));
                summary.setText(R.string.clean_icon_toast_layout_clean_finish_summary);
            } else {
                title.setText(R.string.clean_icon_toast_layout_clean_no_ram2clean_title);
                summary.setText(R.string.clean_icon_toast_layout_clean_no_ram2clean_summary);
            }
        } else if (item instanceof FuncCard) {
            FuncCard card = (FuncCard) item;
            view.findViewById(R.id.clean_notify_func_root).setBackgroundColor(card.bgColor);
            ((ImageView) view.findViewById(R.id.clean_func_icon)).setImageResource(card.iconRes);
            ((TextView) view.findViewById(R.id.clean_func_title)).setText(card.title);
            ((TextView) view.findViewById(R.id.clean_func_summary)).setText(card.summary);
            TextView button = (TextView) view.findViewById(R.id.clean_func_button);
            button.setText(card.buttonText);
            button.setBackgroundColor(card.buttonBgColor);
            // The card's own listener is set on each bind, replacing whatever a recycled view kept
            // from its previous card.
            button.setOnClickListener(card.clickListener);
        } else {
            // Anything that is not an AdBannerCard is cast to NativeAdCard, so every ad-type row
            // must hold one of these two card classes.
            NativeAd ad = item instanceof AdBannerCard ? ((AdBannerCard) item).nativeAd
                    : ((org.lormetor.notify.clean.flow.card.NativeAdCard) item).nativeAd;
            NativeAdContent content = ad.c();
            ((TextView) view.findViewById(R.id.clean_ad_title)).setText(content.m);
            ((TextView) view.findViewById(R.id.clean_ad_button)).setText(content.l_3);
            ad.a((View) view.findViewById(R.id.clean_ad_root_view));
        }
    }
}
