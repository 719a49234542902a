/*
 * Audio row of a detail list: ChildDetailItem fills the checkbox, file name and size, then this
 * class sets the audio icon and its oval background.
 */
package com.selritec.cache.item.detail;

import android.content.Context;
import android.view.View;

import com.selritec.cache.R;

/**
 *  Detail item with audio type
 */

public class AudioDetailItem extends ChildDetailItem {
    public AudioDetailItem(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void bind(Object object, int groupPosition, int childPosition) {
        // Text and check state come from the parent bind, and the icon settings follow it.
        super.bind(object, groupPosition, childPosition);

        setIconBackground(R.drawable.shape_oval_bg_audio);
        setIconRes(R.drawable.icon_app_clean_audio);
    }
}
