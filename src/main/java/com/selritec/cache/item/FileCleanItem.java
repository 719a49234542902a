/*
 * File row that runs the base bind and then hides the second thumbnail and sets the file icon with
 * no icon background. Its title, description and button label come from string resources, and the
 * button uses the shared handle label.
 */
package com.selritec.cache.item;

import android.content.Context;
import android.view.View;

import com.selritec.cache.R;

public final class FileCleanItem extends AbstractCleanItem {

    public FileCleanItem(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public final void bind(Object data) {
        super.bind(data);

        // Hide second image
        hideSecondImage();

        // Set icon
        setIconResource(R.drawable.icon_app_clean_file);
        clearIconBackground();
    }

    @Override
    public final String getTitle() {
        return getString(R.string.string_app_clean_title_file);
    }

    @Override
    public final String getDescription() {
        return getString(R.string.string_app_clean_description_file);
    }

    @Override
    public final String getButtonText() {
        return getString(R.string.app_clean_handle);
    }
}
