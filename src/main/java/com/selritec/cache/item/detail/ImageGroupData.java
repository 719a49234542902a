/*
 * One row of image files, shown slot by slot in ImageGroupDetailItem and counted by
 * ExpandableGroupItem.
 */
package com.selritec.cache.item.detail;

import com.android.commonlib.widget.expandable.model.Child;
import com.cleaner.core.model.CleanItem;

import java.util.List;

/**
 *  Child data of ImageGroupDetailItem
 */

public final class ImageGroupData implements Child {
    public List<CleanItem.CleanFile> images;
}
