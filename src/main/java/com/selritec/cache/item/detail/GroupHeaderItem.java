/*
 * Header view of a detail group: bind reads a CheckableGroup and shows its title and a checkbox
 * matching the group's check state. It also places an arrow just after the title that points up
 * when the group is expanded. Taps on the checkbox area are forwarded to a GroupCheckListener with
 * the group position and the checkbox's current state. A group with a null title hides the whole
 * header; PlaceholderGroupItem's title is always null.
 */
package com.selritec.cache.item.detail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonlib.widget.SmoothCheckBox;
import com.android.commonlib.widget.expandable.holder.GroupViewHolder;
import com.android.commonlib.widget.expandable.model.CheckableGroup;
import com.selritec.cache.R;

/**
 *  Header view for detail group item
 */

public final class GroupHeaderItem extends GroupViewHolder implements View.OnClickListener {
    private View itemView;
    private TextView titleView;
    private ImageView arrowView;
    private View checkboxLayout;
    private SmoothCheckBox checkBox;

    private GroupCheckListener listener;

    private CheckableGroup groupItem;
    /**
     * Group position from the last bind, sent with check changes.
     */
    private int position;

    /**
     * Read once from resources; it spaces the arrow from the title.
     */
    private int margin;

    public GroupHeaderItem(Context context, View itemView, GroupCheckListener groupListener) {
        super(context, itemView);
        this.itemView = itemView;
        titleView = (TextView) itemView.findViewById(R.id.wa_clean_item_group_title);
        arrowView = (ImageView) itemView.findViewById(R.id.wa_clean_item_group_arrow);
        checkboxLayout = itemView.findViewById(R.id.wa_clean_item_group_checkbox_layout);
        checkBox = (SmoothCheckBox) itemView.findViewById(R.id.wa_clean_item_group_checkbox);

        listener = groupListener;
        // If there is no listener at construction, the checkbox area never gets a click handler.
        if (listener != null) {
            checkboxLayout.setOnClickListener(this);
        }

        margin = (int) context.getResources().getDimension(R.dimen.dimen_app_clean_detail_group_item_margin);
    }

    @Override
    public final void bind(Object object, int groupPosition) {
        if (object != null) {
            position = groupPosition;
            groupItem = (CheckableGroup) object;

            String title = groupItem.getTitle();
            titleView.setText(title);

            int checkState = groupItem.getCheckState();
            if (checkBox  != null) {
                // Any other state, such as 0, leaves the checkbox as it was.
                switch (checkState) {
                    case 101:
                        // The type is left from the last bind; only the checked flag changes.
                        checkBox.setChecked(false);

                        break;

                    case 102:
                        checkBox.setType(SmoothCheckBox.CheckType.CHECK);
                        checkBox.setChecked(true);

                        break;

                    case 103:
                        // Partly checked groups show a checked box drawn with the CHECK_NOT_FOOL
                        // type.
                        checkBox.setType(SmoothCheckBox.CheckType.CHECK_NOT_FOOL);
                        checkBox.setChecked(true);

                        break;
                }
            }

            if (groupItem.getTitle() == null && itemView != null) {
                itemView.setVisibility(View.GONE);
            } else if (itemView != null) {
                itemView.setVisibility(View.VISIBLE);
            }

            float titleWidth = 0;
            if (titleView != null && groupItem.getTitle() != null) {
                titleWidth = titleView.getPaint().measureText(groupItem.getTitle());
            }

            if (arrowView != null) {
                // A title 120 px wide with a margin of 8 px moves the arrow 136 px; a null title
                // leaves 16 px.
                arrowView.setTranslationX(titleWidth + margin * 2);

                if (groupItem.isExpanded()) {
                    arrowView.setImageResource(R.drawable.junk_group_arrow_up);
                } else {
                    arrowView.setImageResource(R.drawable.junk_group_arrow_down);
                }
            }
        }
    }

    // View of the group checkbox
    @Override
    public final View getCheckView() {
        // Returns the checkbox's layout, which is the area that receives clicks, not the checkbox
        // itself.
        return checkboxLayout;
    }

    @Override
    public final boolean isChecked() {
        return checkBox != null ? checkBox.isChecked() : false;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();

        // Only the checkbox area is registered here, so other ids are ignored.
        if (id == R.id.wa_clean_item_group_checkbox_layout) {
            if (listener != null) {
                listener.onGroupCheckChanged(position, isChecked());
            }
        }
    }
}
