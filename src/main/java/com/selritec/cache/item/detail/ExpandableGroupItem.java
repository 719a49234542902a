/*
 * Model of one group in the expandable detail list, holding its title, type, children and counts.
 * updateCheckedCount walks the children and counts files whose state is 103. setCheckedCount turns
 * that count plus totalCount into the group check state that GroupHeaderItem reads. totalCount is
 * only stored, so it has to be set before the checked count for the state to be right.
 */
package com.selritec.cache.item.detail;

import com.android.commonlib.widget.expandable.model.Child;
import com.android.commonlib.widget.expandable.model.CheckableGroup;
import com.cleaner.core.model.CleanItem;

import java.util.List;

/**
 *  Group item of the expandable list
 */

public final class ExpandableGroupItem implements CheckableGroup {
    public List<Child> children;
    public String title;
    /**
     * The group starts as none checked. Group codes differ from file state, where 103 means a
     * checked file.
     */
    private int checkState = 101;
    private int type;
    /**
     * This field holds the expanded flag, not a check flag.
     */
    private boolean checked;
    /**
     * Stays -1 until setPosition places the group.
     */
    private int position = -1;
    private int totalCount;
    private int checkedCount;

    public ExpandableGroupItem(int type) {
        this.type = type;
    }

    @Override
    public final int getTotalCount() {
        return totalCount;
    }

    @Override
    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public final int getCheckedCount() {
        return checkedCount;
    }

    @Override
    public final void setCheckedCount(int checkedCount) {
        this.checkedCount = checkedCount;
        updateCheckState();
    }

    @Override
    public final int getCheckState() {
        return checkState;
    }

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final boolean isExpanded() {
        return checked;
    }

    @Override
    public final void setExpanded(boolean checked) {
        this.checked = checked;
    }

    @Override
    public final int getType() {
        return type;
    }

    @Override
    public final List<Child> getChildren() {
        return children;
    }

    @Override
    public final void setChildren(List children) {
        this.children = children;
    }

    @Override
    public final void updateCheckedCount() {
        int checkedCount = 0;
        // children must be non-null. Null entries are skipped, and any entry that is not
        // ImageGroupData is cast to CleanFile.
        for (int i = 0; i < children.size(); i++) {
            Object item = children.get(i);
            if (item != null) {
                // An image row counts each checked image, so a row of three with two checked adds
                // 2.
                if (item instanceof ImageGroupData) {
                    List<CleanItem.CleanFile> images = ((ImageGroupData)item).images;
                    if (images != null) {
                        for (int j = 0; j < images.size(); j++) {
                            CleanItem.CleanFile file = images.get(j);
                            if (file != null && file.state == 103) {
                                checkedCount++;
                            }
                        }
                    }
                } else {
                    CleanItem.CleanFile file = (CleanItem.CleanFile) item;
                    if (file.state == 103) {
                        checkedCount++;
                    }
                }
            }
        }

        setCheckedCount(checkedCount);
        // setCheckedCount already did this, and the repeat gives the same result.
        updateCheckState();
    }

    @Override
    public final int getPosition() {
        return position;
    }

    @Override
    public final void setPosition(int position) {
        this.position = position;
    }

    // 101: none checked, 102: all checked, 103: partly checked
    private void updateCheckState() {
        // With totalCount 5, a count of 0 gives 101, 5 gives 102 and 2 gives 103. With totalCount
        // 0, a count of 0 still gives 101.
        if (checkedCount == 0) {
            checkState = 101;
        } else if (checkedCount == totalCount){
            checkState = 102;
        } else {
            checkState = 103;
        }
    }
}
