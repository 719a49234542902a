/*
 * Single-file row in the detail list: the constructor finds the icon, title, size and checkbox
 * views, and bind shows the CleanFile's file name, formatted size and check state. Clicks on the
 * checkbox area go to the DetailActionListener with the group and child positions stored by
 * DetailItemBase, while whole-row clicks go through the base class. Subclasses call this bind
 * first and then pick an icon with setIconRes and setIconBackground.
 */
package com.selritec.cache.item.detail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonlib.widget.SmoothCheckBox;
import com.cleaner.core.model.CleanItem;
import com.selritec.cache.R;
import com.selritec.utils.format.SizeFormatter;

import java.io.File;

/**
 *  Base detail item with CleanFile
 */

public class ChildDetailItem extends DetailItemBase {

    /**
     * Holds the last bound file; when bind receives null it is kept and the views go on showing
     * that file.
     */
    protected CleanItem.CleanFile fileInfo;
    private ImageView iconView;
    private TextView titleView;
    private TextView sizeView;
    private View checkboxLayout;
    private SmoothCheckBox checkBox;

    public ChildDetailItem(Context context, View itemView) {
        super(context, itemView);

        iconView = (ImageView) itemView.findViewById(R.id.wa_clean_item_detail_small_icon);
        titleView = (TextView) itemView.findViewById(R.id.wa_clean_item_detail_small_title);
        sizeView = (TextView) itemView.findViewById(R.id.wa_clean_item_detail_small_content);
        checkboxLayout = itemView.findViewById(R.id.wa_clean_item_detail_small_checkbox_layout);
        checkBox = (SmoothCheckBox) itemView.findViewById(R.id.wa_clean_item_detail_small_checkbox);
        // Only the checkbox area gets this listener here; the row view itself was registered by
        // DetailItemBase.
        checkboxLayout.setOnClickListener(this);
    }

    @Override
    public void bind(Object object, int groupPosition, int childPosition) {
        super.bind(object, groupPosition, childPosition);
        if (object != null) {
            fileInfo = (CleanItem.CleanFile) object;

            // state 103 marks a checked file
            boolean checked = fileInfo.state == 103;
            if (checkBox != null) {
                checkBox.setChecked(checked);
            }

            // The title is the last path segment, so "/x/y/a.mp3" gives "a.mp3".
            String title = new File(fileInfo.path).getName();
            if (titleView != null) {
                titleView.setText(title);
            }

            String desc = SizeFormatter.formatSize(fileInfo.size);
            if (sizeView != null) {
                sizeView.setText(desc);
            }
        }
    }

    protected final void setIconRes(int iconRes) {
        if (iconView != null) {
            iconView.setImageResource(iconRes);
        }
    }

    protected final void setIconBackground(int resId) {
        if (iconView != null) {
            iconView.setBackgroundResource(resId);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        // This code does not change the checkbox, so the listener gets the state it shows at click
        // time; a missing checkbox reports false.
        if (id == R.id.wa_clean_item_detail_small_checkbox_layout) {
            if (listener != null) {
                listener.onChildCheckChanged(groupPosition, childPosition,
                        checkBox != null && checkBox.isChecked());
            }
        }
    }
}
