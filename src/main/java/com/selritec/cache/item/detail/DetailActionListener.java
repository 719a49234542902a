package com.selritec.cache.item.detail;

/**
 * Action listener for detail items which extends from DetailItemBase
 */

public interface DetailActionListener {

    void onChildCheckChanged(int groupPosition, int childPosition, boolean checked);

    void onChildClick(int groupPosition, int childPosition);

    /**
     * imageIndex is the slot within an ImageGroupData row, reported with that row's group and
     * child positions.
     */
    void onImageCheckChanged(int groupPosition, int childPosition, int imageIndex, boolean checked);

    void onImageClick(int groupPosition, int childPosition, int imageIndex);
}
