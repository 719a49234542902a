/*
 * Row of image or video thumbnails in the detail list: bind takes an ImageGroupData and fills the
 * layout's ImageItemView slots in order, one file per slot, with thumbnail, formatted size and
 * check mark. Whole-row clicks are switched off. Instead the layout calls back onImageClick and
 * onImageCheckChanged with a slot index, and these are passed to the DetailActionListener along
 * with the group and child positions. Subclasses change only the per-slot icon, through
 * isIconVisible and getDefaultIconRes.
 */
package com.selritec.cache.item.detail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.commonlib.image.CommonCleanManager;
import com.cleaner.core.model.CleanItem;
import com.selritec.cache.R;
import com.selritec.cache.widget.DetailChildImageItemLayout;
import com.selritec.cache.widget.ImageItemView;
import com.selritec.utils.format.SizeFormatter;

import java.util.List;

/**
 *  Detail item with images
 */

public class ImageGroupDetailItem extends DetailItemBase implements ImageItemView.ImageItemCallback {

    protected CommonCleanManager imageLoader;
    private DetailChildImageItemLayout imageLayout;
    private List<CleanItem.CleanFile> childItems;

    private int padding;

    public ImageGroupDetailItem(Context context, View itemView) {
        super(context, itemView);

        // The row view must be a DetailChildImageItemLayout, or this cast fails.
        imageLayout = (DetailChildImageItemLayout) itemView;
        imageLoader = CommonCleanManager.getInstance(context);

        // Drops the row click set by DetailItemBase so only per-image taps are reported.
        itemView.setOnClickListener(null);
        imageLayout.setItemImageLayoutCallback(this);
    }

    @Override
    public void bind(Object object, int groupPosition, int childPosition) {
        super.bind(object, groupPosition, childPosition);

        if (object != null && (object instanceof ImageGroupData)) {

            childItems = ((ImageGroupData)object).images;

            // set padding
            if (padding == 0) {
                padding = (context != null) ?
                        (int) context.getResources().getDimension(R.dimen.app_clean_detail_child_image_padding) : 0;
            }
            // Only the first row gets top padding while every row gets bottom padding, so rows are
            // separated by one padding step.
            int top = (childPosition == 0) ? padding : 0;
            int bottom = padding;
            if (imageLayout != null) {
                imageLayout.setPadding(0, top, 0, bottom);
            }

            if (imageLayout != null) {
                List<ImageItemView> imageItems = imageLayout.getImageLayoutList();
                if (imageItems != null && childItems != null) {

                    for (int i = 0; i < imageItems.size(); i++) {

                        ImageItemView item = imageItems.get(i);

                        // Slots beyond the row's files are hidden, so four slots and three files
                        // leave slot 3 hidden.
                        if (i < 0 || i >= childItems.size() || childItems.get(i) == null) {
                            item.setVisible(false);
                        } else {
                            CleanItem.CleanFile itemInfo = childItems.get(i);
                            if (itemInfo != null) {

                                item.setVisible(true);

                                String size = SizeFormatter.formatSize(itemInfo.size);
                                item.setSizeText(size);

                                // Load image
                                ImageView imageView = item.getImageView();
                                // The path tag skips reloading when the holder is rebound to the
                                // same file, and a null path starts no load.
                                if (itemInfo.path != null && !itemInfo.path.equals(imageView.getTag())) {
                                    imageView.setTag(itemInfo.path);

                                    String imagePath = itemInfo.path;
                                    if (imageLoader != null) {
                                        imageLoader.displayImage(item.getImageView(), imagePath);
                                    }
                                }

                                // Checked files carry state 103.
                                item.setChecked(itemInfo.state == 103);

                                // These hooks let subclasses such as ImageDetailItem change the
                                // slot icon.
                                item.setIconVisible(isIconVisible());
                                item.setDefaultIconImgRes(getDefaultIconRes());
                            }
                        }
                    }
                }
            }
        }
    }

    protected int getDefaultIconRes() {
        return R.drawable.icon_app_clean_video_icon;
    }

    protected boolean isIconVisible() {
        return true;
    }

    @Override
    public final void onImageClick(int index) {
        if (listener != null) {
            listener.onImageClick(groupPosition, childPosition, index);
        }
    }

    @Override
    public final void onImageCheckChanged(int index, boolean checked) {
        if (listener != null) {
            listener.onImageCheckChanged(groupPosition, childPosition, index, checked);
        }
    }
}
