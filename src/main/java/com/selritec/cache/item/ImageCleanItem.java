/*
 * Image row that runs the base bind and then fills up to two thumbnails from the first two files.
 * The image loader is fetched once in the constructor from the application context, and loadImage
 * skips loading when no loader was obtained. Slots with no valid file are cleared to resource 0,
 * so a reused holder shows no stale picture.
 */
package com.selritec.cache.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.commonlib.image.CommonCleanManager;
import com.cleaner.core.model.CleanItem;
import com.selritec.cache.R;

public final class ImageCleanItem extends AbstractCleanItem {

    private CommonCleanManager imageLoader;

    public ImageCleanItem(Context context, View itemView) {
        super(context, itemView);
        // With a null context no loader is set, so thumbnails are never loaded and only cleared.
        if (context != null) {
            imageLoader = CommonCleanManager.getInstance(context.getApplicationContext());
        }
    }

    @Override
    public final void bind(Object data) {
        // When the item or its file list is null, the thumbnails below are left as they were.
        super.bind(data);

        // Hide second image
        hideSecondImage();

        // Set icon
        setIconResource(R.drawable.icon_app_clean_image);
        clearIconBackground();

        // Set thumbnails
        if (this.data != null && this.data.files != null) {
            // Two or more files: the second slot is made visible and files after the second are
            // ignored.
            if (this.data.files.size() >= 2) {
                // Two or more files, so the second slot is shown.
                this.secondImage.setVisibility(View.VISIBLE);
                final CleanItem.CleanFile first = this.data.files.get(0);
                // An invalid entry clears the slot instead of loading its path.
                if (CleanItem.CleanFile.isValid(first)) {
                    loadImage(image, first.path);
                } else {
                    image.setImageResource(0);
                }

                final CleanItem.CleanFile second = this.data.files.get(1);
                if (CleanItem.CleanFile.isValid(second)) {
                    loadImage(secondImage, second.path);
                } else {
                    secondImage.setImageResource(0);
                }
            } else if (this.data.files.size() == 1) {
                final CleanItem.CleanFile first = this.data.files.get(0);
                if (CleanItem.CleanFile.isValid(first)) {
                    loadImage(image, first.path);
                } else {
                    image.setImageResource(0);
                }
                // One file: the second slot is cleared but stays hidden from hideSecondImage
                // above.
                this.secondImage.setImageResource(0);
            } else {
                // Empty list: both slots are cleared.
                image.setImageResource(0);
                this.secondImage.setImageResource(0);
            }
        }
    }

    private void loadImage(ImageView imageView, String imagePath) {
        if (imageLoader != null) {
            imageLoader.loadImage(imageView, imagePath);
        }
    }

    @Override
    public final String getTitle() {
        return getString(R.string.string_app_clean_title_image);
    }

    @Override
    public final String getDescription() {
        return getString(R.string.string_app_clean_description_image);
    }

    @Override
    public final String getButtonText() {
        return getString(R.string.app_clean_handle);
    }
}
