/*
 * Lays out a horizontal row of columnCount image slots, each given an equal share of the width by
 * a zero width and weight 1. It keeps the slots in order so callers can fill them by index and
 * hand one callback to all of them.
 */
package com.selritec.cache.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.selritec.cache.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid row of the detail list: one {@link ImageItemView} per column, equal widths.
 */
public final class DetailChildImageItemLayout extends LinearLayout {

    private final List<ImageItemView> items = new ArrayList<ImageItemView>();

    public DetailChildImageItemLayout(Context context, int columnCount) {
        super(context);
        setOrientation(HORIZONTAL);
        int padding = (int) context.getResources().getDimension(R.dimen.app_clean_detail_child_image_padding);
        for (int i = 0; i < columnCount; i++) {
            ImageItemView item = new ImageItemView(context, i);
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            params.leftMargin = padding;
            // Every slot has the padding on its left and only the last one adds it on the right,
            // so three columns give four gaps of equal size.
            params.rightMargin = i == columnCount - 1 ? padding : 0;
            addView(item, params);
            items.add(item);
        }
    }

    public List<ImageItemView> getImageLayoutList() {
        return items;
    }

    public void setItemImageLayoutCallback(ImageItemView.ImageItemCallback callback) {
        for (ImageItemView item : items) {
            // Setting this replaces any callback a slot had before.
            item.callback = callback;
        }
    }
}
