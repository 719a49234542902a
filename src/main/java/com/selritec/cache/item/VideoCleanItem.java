/*
 * Video entry of the clean list: it reuses AbstractCleanItem's binding and supplies a video icon
 * plus title, description and button text from string resources.
 */
package com.selritec.cache.item;

import android.content.Context;
import android.view.View;

import com.selritec.cache.R;

/**
 *  Clean item with video type
 */

public final class VideoCleanItem extends AbstractCleanItem {

    public VideoCleanItem(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public final void bind(Object object) {
        // The base binding runs first, then the icon settings below are applied on every bind
        // because holders are reused.
        super.bind(object);
        hideSecondImage();
        setIconResource(R.drawable.icon_app_clean_video);
        clearIconBackground();
    }

    @Override
    public final String getTitle() {
        return getString(R.string.string_app_clean_title_video);
    }

    @Override
    public final String getDescription() {
        return getString(R.string.string_app_clean_description_video);
    }

    @Override
    public final String getButtonText() {
        return getString(R.string.app_clean_handle);
    }
}
