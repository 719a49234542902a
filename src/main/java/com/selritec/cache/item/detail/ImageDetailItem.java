/*
 * Image row of the detail list: it uses ImageGroupDetailItem's thumbnail grid unchanged, but hides
 * the small icon on each thumbnail and uses an image default icon instead of the video one.
 */
package com.selritec.cache.item.detail;

import android.content.Context;
import android.view.View;

import com.selritec.cache.R;

/**
 *  Detail item with image type
 */

public final class ImageDetailItem extends ImageGroupDetailItem {

    public ImageDetailItem(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public final void bind(Object object, int groupPosition, int childPosition) {
        super.bind(object, groupPosition, childPosition);
    }

    @Override
    protected final boolean isIconVisible() {
        return false;
    }

    @Override
    protected final int getDefaultIconRes() {
        return R.drawable.icon_app_clean_img_default_icon;
    }
}
