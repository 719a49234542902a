package com.selritec.cache;

import android.content.Context;
import android.view.View;

import com.android.commonlib.widget.expandable.holder.GroupViewHolder;
import com.selritec.cache.item.detail.GroupCheckListener;
import com.selritec.cache.item.detail.GroupHeaderItem;
import com.selritec.cache.item.detail.NativeAdDetailItem;

/**
 * Builds the detail list's group rows: an age group's header, or the ad row that stands in a
 * placeholder group; also their holders over a view already built, for the pinned header.
 */
public final class ChildViewFactory {

    public static GroupViewHolder createHeaderHolder(Context context, View view, GroupCheckListener listener) {
        return new GroupHeaderItem(context, view, listener);
    }

    public static GroupViewHolder createPlaceholderHeaderHolder(Context context, View view) {
        return new NativeAdDetailItem(context, view);
    }

    public static GroupViewHolder createGroupHolder(Context context, GroupCheckListener listener) {
        return createHeaderHolder(context, View.inflate(context, R.layout.layout_wa_clean_item_group, null), listener);
    }

    public static GroupViewHolder createPlaceholderGroupHolder(Context context) {
        return createPlaceholderHeaderHolder(context, View.inflate(context, R.layout.layout_wa_clean_item_ad, null));
    }
}
